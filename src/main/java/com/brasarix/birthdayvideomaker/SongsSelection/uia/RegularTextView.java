/*
 * Both constructors set the normal sans-serif typeface after calling super. That replaces any
 * typeface applied from XML attributes.
 */
package com.brasarix.birthdayvideomaker.SongsSelection.uia;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawn in the regular (not bold) sans-serif face.
 */
public class RegularTextView extends AppCompatTextView {
    public RegularTextView(Context context) {
        super(context);
        setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    }

    public RegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    }
}
