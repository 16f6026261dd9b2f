/*
 * Shows progress while a video is built and then hands the finished video on. While resumed, the
 * activity registers itself with the application as the progress listener. The first and second
 * progress callbacks are mapped onto one 0 to 100 percentage. onVideoCreated stores the path,
 * stops both creation services and swaps the progress panel for a play button. Tapping play shows
 * an interstitial and then opens HomeActivity with the path. When the screen stops, the listener
 * is cleared, and the activity closes if the video service is still running.
 */
package com.brasarix.birthdayvideomaker.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.brasarix.birthdayvideomaker.MyApplication;
import com.brasarix.birthdayvideomaker.R;
import com.brasarix.birthdayvideomaker.service.CreateVideoService;
import com.brasarix.birthdayvideomaker.service.ImageCreatorService;
import com.bribera.slowfastmotionsvideo.HomeActivity;

import app.video.core.ProgressListener;
import com.maker.core.ads.AdManager;

public class PPA__CreateVideoActivity extends AppCompatActivity implements ProgressListener {
    public MyApplication app;
    public Button playButton;
    public LinearLayout progressLayout;
    public TextView progressText;
    /**
     * Set in onVideoCreated just before setupPlayButton attaches the click handler, so the handler
     * reads the created path.
     */
    public String videoPath;


    /**
     * Must run after setContentView, since it looks these views up in that layout; the progress
     * callbacks write into progressText.
     */
    public final void initViews() {
        progressText = this.findViewById(R.id.tvProgress1);
        playButton = this.findViewById(R.id.btnplay);
        progressLayout = this.findViewById(R.id.llprogress);

    }


    @SuppressLint("WrongConstant")
    public final void setupPlayButton() {

        // Hides the progress panel and reveals the play button; this is reached only from
        // onVideoCreated.
        playButton.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);

        playButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                AdManager.getInstance().showInterstitialAd(PPA__CreateVideoActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(PPA__CreateVideoActivity.this, HomeActivity.class);
                        // setFlags replaces any existing flags and CLEAR_TOP is then added, so the
                        // intent carries exactly these two.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("videopath", videoPath);
                        startActivity(intent);
                        // Finishing removes this screen from the back stack once HomeActivity has
                        // been started.
                        finish();
                    }
                });
            }
        });

    }

    /**
     * Loads an interstitial ad, fills the banner container and shows a native ad in its
     * placeholder; the view lookups need the layout from onCreate.
     */
    public final void loadAds() {
        AdManager.getInstance().loadAd(this);
        AdManager.getInstance().loadBanner(this, findViewById(R.id.banner_container));
        AdManager.getInstance().showNativeAd(this, findViewById(R.id.fl_adplaceholder), findViewById(R.id.native_ad_container));
    }

    @Override
    public void onVideoCreated(String videopath) {
        videoPath = videopath;

        // Both services are stopped, then the thread sleeps 500 ms before the button appears. An
        // interruption skips setupPlayButton and is only logged, so the progress panel stays on
        // screen.
        try {
            stopService(new Intent(this, CreateVideoService.class)); //stop videocreationservice
            stopService(new Intent(this, ImageCreatorService.class)); //stop imagecreatorservice
            Thread.sleep(500);
            setupPlayButton(); //show play button
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.d("statusmode", e.toString());

        } catch (Exception e) {
            Log.d("statusmode1", e.toString());

        }

    }


    /**
     * Posts to the UI thread, since progressText may only be changed there. The cast truncates:
     * progress 99 gives 24.75, shown as 24%.
     */
    @Override
    public void onFirstHalfProgress(final int progress) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // image stage fills the first 25%
                int currectper = (int) (progress * 25.0F / 100.0F);
                progressText.setText(currectper + "%");
                Log.d("currectper ", currectper + "%");
            }
        });

    }

    /**
     * Scales first and then offsets by 25: progress 40 gives 30 + 25 = 55%, and progress 100 gives
     * 100%.
     */
    @Override
    public void onSecondHalfProgress(final int progress) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // video stage fills the remaining 75%
                int currectper1 = (int) (progress * 75.0F / 100.0F) + 25;
                progressText.setText(currectper1 + "%");
                Log.d("currectper1 ", currectper1 + "%");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, initViews and loadAds, because each of
        // them looks views up in this layout.
        setContentView(R.layout.layout_createvideo);

        ButterKnife.bind(this);
        // Keeps the display on for as long as this window shows the build progress.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        app = MyApplication.getInstance();

        initViews();
        loadAds();
    }


    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and clearing in onStop means progress callbacks reach this screen only
        // while it is visible.
        app.setProgressListener(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        app.setProgressListener(null);
        // If CreateVideoService is still running when the screen stops, the activity finishes
        // rather than staying in the background.
        if (MyApplication.isServiceRunning(PPA__CreateVideoActivity.this, CreateVideoService.class)) {
            finish();
        }
    }
}
