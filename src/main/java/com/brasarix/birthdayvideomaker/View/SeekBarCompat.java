/*
 * An AppCompatSeekBar subclass with no behaviour of its own: both constructors pass straight to
 * the superclass.
 */
package com.brasarix.birthdayvideomaker.View;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The player's seek bar.
 */
public class SeekBarCompat extends AppCompatSeekBar {
    public SeekBarCompat(Context context) {
        super(context);
    }

    public SeekBarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
