/*
 * Binding that ButterKnife.bind finds for PPA_ActivityAds: the constructor looks up R.id.rvAds in
 * the source view and assigns it to the activity, throwing if the view is missing or is not a
 * RecyclerView.
 */
package com.brasarix.birthdayvideomaker.Activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brasarix.birthdayvideomaker.R;

public class PPA_ActivityAds_ViewBinding implements Unbinder {
    public PPA_ActivityAds_ViewBinding(final PPA_ActivityAds target, View source) {
        target.rvAds = Utils.findRequiredViewAsType(source, R.id.rvAds, "field 'rvAds'", RecyclerView.class);
    }

    /**
     * Does nothing, so rvAds keeps its reference after unbinding.
     */
    @Override
    public void unbind() {
    }
}
