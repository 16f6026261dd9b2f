package com.brasarix.birthdayvideomaker.MoreApp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.brasarix.birthdayvideomaker.PPA_MainActivity;
import com.brasarix.birthdayvideomaker.R;

/**
 * Shown by Back on the home screen: "Rate" opens this app's store page, "Exit" closes the app and
 * Back returns to the home screen.
 */
public class PPA_RateActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ppa_activity_rate);
        findViewById(R.id.btnRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
        findViewById(R.id.btnExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, PPA_MainActivity.class));
        finish();
    }
}
