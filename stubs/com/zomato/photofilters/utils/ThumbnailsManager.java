// Stand-in for the photo-filter library's ThumbnailsManager, which no Maven registry
// serves: collects thumbnail items and hands them back with their filter applied.
package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailsManager {
    private static final List<ThumbnailItem> pending = new ArrayList<>();

    public static synchronized void clearThumbs() {
        pending.clear();
    }

    public static synchronized void addThumb(ThumbnailItem item) {
        pending.add(item);
    }

    /** Filters a copy of each item's thumbnail (items often share one bitmap) and empties the queue. */
    public static synchronized List<ThumbnailItem> processThumbs(Context context) {
        List<ThumbnailItem> done = new ArrayList<>();
        for (ThumbnailItem item : pending) {
            if (item.image != null) {
                item.image = item.filter.processFilter(item.image.copy(Bitmap.Config.ARGB_8888, true));
            }
            done.add(item);
        }
        pending.clear();
        return done;
    }
}
