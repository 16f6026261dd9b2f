package com.brasarix.birthdayvideomaker.Activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brasarix.birthdayvideomaker.R;

import butterknife.internal.Utils;

public class PPA__ImageArrangeActivity_ViewBinding implements Unbinder {
    private PPA__ImageArrangeActivity target;

    /**
     * Each view is looked up by id and cast. findRequiredViewAsType throws if an id is missing or
     * has another type, so the layout must match.
     */
    public PPA__ImageArrangeActivity_ViewBinding(PPA__ImageArrangeActivity target, View source) {
        this.target = target;
        target.imgNext = Utils.findRequiredViewAsType(source, R.id.imgNext, "field 'imgNext'", ImageView.class);
        target.img_recycler = Utils.findRequiredViewAsType(source, R.id.img_recycler, "field 'img_recycler'", RecyclerView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        PPA__ImageArrangeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.imgNext = null;
        target.img_recycler = null;
        target.ivBack = null;
    }
}
