/*
 * Binds the three views the arrange screen uses. ButterKnife.bind(this) finds this class by its
 * name and runs the constructor, which looks each id up in the source view and assigns it to the
 * matching field. The lookup fails if a view is missing or has the wrong type. unbind does
 * nothing, so the fields keep their views.
 */
package com.brasarix.birthdayvideomaker.Activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brasarix.birthdayvideomaker.R;

import butterknife.internal.Utils;

public class PPA__ImageArrangeActivity_ViewBinding implements Unbinder {
    public PPA__ImageArrangeActivity_ViewBinding(PPA__ImageArrangeActivity target, View source) {
        target.imgNext = Utils.findRequiredViewAsType(source, R.id.imgNext, "field 'imgNext'", ImageView.class);
        target.img_recycler = Utils.findRequiredViewAsType(source, R.id.img_recycler, "field 'img_recycler'", RecyclerView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
