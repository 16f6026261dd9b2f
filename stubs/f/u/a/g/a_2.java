// Stand-in for the photo-filter library's ThumbnailItem (f.u.a.g.a_2), which no Maven registry
// serves: a thumbnail bitmap and the filter it shows (no change by default).
package f.u.a.g;

import android.graphics.Bitmap;

public class a_2 {
    public Bitmap a;
    public f.u.a.f.a_2 b = new f.u.a.f.a_2();
}
