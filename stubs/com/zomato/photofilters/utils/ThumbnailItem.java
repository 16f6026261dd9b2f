// Stand-in for the photo-filter library's ThumbnailItem, which no Maven registry serves:
// a thumbnail bitmap and the filter it shows (no change by default).
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public Bitmap image;
    public Filter filter = new Filter();
}
