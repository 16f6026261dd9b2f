// Stand-in for the photo-filter library's ThumbnailsManager (f.u.a.g.b_2), which no Maven
// registry serves: collects thumbnail items and hands them back with their filter applied.
package f.u.a.g;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private static final List<a_2> pending = new ArrayList<>();

    public static synchronized void a() {
        pending.clear();
    }

    public static synchronized void a(a_2 item) {
        pending.add(item);
    }

    /** Filters a copy of each item's thumbnail (items often share one bitmap) and empties the queue. */
    public static synchronized List<a_2> a(Context context) {
        List<a_2> done = new ArrayList<>();
        for (a_2 item : pending) {
            if (item.a != null) {
                item.a = item.b.a(item.a.copy(Bitmap.Config.ARGB_8888, true));
            }
            done.add(item);
        }
        pending.clear();
        return done;
    }
}
