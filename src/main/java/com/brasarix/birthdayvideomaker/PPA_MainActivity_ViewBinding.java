/*
 * Binds PPA_MainActivity to its layout when ButterKnife.bind runs. Each id is looked up in the
 * source view and must exist. Field views are cast to their declared types, and clicks are
 * forwarded to the matching activity method. DebouncingOnClickListener ignores rapid repeat
 * clicks, so a double tap does not start two screens.
 */
package com.brasarix.birthdayvideomaker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PPA_MainActivity_ViewBinding implements Unbinder {
    public PPA_MainActivity_ViewBinding(final PPA_MainActivity target, View source) {
        // A missing id or wrong view type throws during binding, so onCreate fails if
        // layout_drawer lacks any of these views.
        target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
        target.llAdview = Utils.findRequiredViewAsType(source, R.id.llAdview, "field 'llAdview'", LinearLayout.class);
        // The same view is both stored in a field and given a click handler. The description names
        // both so an error message shows which use failed.
        View view = Utils.findRequiredView(source, R.id.llCreateVideo, "field 'llCreateVideo' and method 'clickoncreatevideo'");
        target.llCreateVideo = Utils.castView(view, R.id.llCreateVideo, "field 'llCreateVideo'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickoncreatevideo(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.llMyVideo, "field 'llMyVideo' and method 'clickonmyvideo'");
        target.llMyVideo = Utils.castView(view2, R.id.llMyVideo, "field 'llMyVideo'", RelativeLayout.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickonmyvideo(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.llRateApp, "field 'llRateApp' and method 'clicktorate'");
        target.llRateApp = Utils.castView(view3, R.id.llRateApp, "field 'llRateApp'", LinearLayout.class);
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clicktorate(v);
            }
        });
        // lst_menu_items is bound here, which is why populateMenuItems can only run after
        // ButterKnife.bind.
        target.lst_menu_items = Utils.findRequiredViewAsType(source, R.id.lst_menu_items, "field 'lst_menu_items'", ListView.class);
        // From here on, views are bound only for their click handlers and are not kept in fields.
        Utils.findRequiredView(source, R.id.llyricalVideo, "method 'clickonlyricalVideo'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickonlyricalVideo(v);
            }
        });
        Utils.findRequiredView(source, R.id.llmagicVideo, "method 'clickonmagic'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickonmagic(v);
            }
        });
        Utils.findRequiredView(source, R.id.btnrate1, "method 'callrate'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.callrate(v);
            }
        });
        Utils.findRequiredView(source, R.id.btnrate2, "method 'callrat1e'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.callrat1e(v);
            }
        });
        // The menu icon toggles the drawer through calldrawer.
        Utils.findRequiredView(source, R.id.Imgmenu, "method 'calldrawer'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.calldrawer(v);
            }
        });
    }

    /**
     * Does nothing: the fields and click listeners stay in place after unbind.
     */
    @Override
    public void unbind() {
    }
}
