/*
 * Screen that inflates the ads layout and lets ButterKnife assign rvAds through
 * PPA_ActivityAds_ViewBinding; no code here gives the RecyclerView an adapter or data.
 */
package com.brasarix.birthdayvideomaker.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brasarix.birthdayvideomaker.R;

public class PPA_ActivityAds extends AppCompatActivity {
    public RecyclerView rvAds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up R.id.rvAds in
        // the inflated view.
        setContentView(R.layout.ppa_activity_ads);
        ButterKnife.bind(this);
    }
}
