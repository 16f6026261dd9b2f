// Stand-in for the photo-filter library's FilterPack, which no Maven registry serves.
// getFilterPack(context) gives a few colour filters, each real per-pixel colour-matrix math.
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterPack {

    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        // Mono: luminance into every channel.
        filters.add(new Filter(new float[]{
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0, 0, 0, 1, 0}));
        // Sepia.
        filters.add(new Filter(new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0}));
        // Warm: more red, less blue.
        filters.add(new Filter(new float[]{
                1.1f, 0, 0, 0, 20,
                0, 1, 0, 0, 0,
                0, 0, 0.85f, 0, -10,
                0, 0, 0, 1, 0}));
        // Cool: less red, more blue.
        filters.add(new Filter(new float[]{
                0.85f, 0, 0, 0, -10,
                0, 1, 0, 0, 0,
                0, 0, 1.1f, 0, 20,
                0, 0, 0, 1, 0}));
        // Invert.
        filters.add(new Filter(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0}));
        return filters;
    }
}
