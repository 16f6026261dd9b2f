/*
 * Plays one video, whose path arrives as the uri extra, in a JZVideoPlayer with a Glide-loaded
 * thumbnail, registers the file in the MediaStore, and offers share buttons. Each button scans the
 * file with MediaScannerConnection and, once the scan returns a content URI, sends an ACTION_SEND
 * intent aimed at an installed app whose package name contains that button's hint. Players are
 * released on pause and on destroy, and back is offered to the player first.
 */
package com.bribera.slowfastmotionsvideo;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.dd.ShadowLayout;
import com.brasarix.birthdayvideomaker.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.List;

public class ShareActivity extends AppCompatActivity {

    /**
     * Read from the uri extra only on a fresh start; on a restored instance it stays null.
     */
    public String videoPath;

    // Share targets: Facebook, Instagram, WhatsApp and a general share
    public ShadowLayout facebookButton = null;
    public ShadowLayout instagramButton = null;
    public ShadowLayout whatsappButton = null;
    public ShadowLayout shareButton = null;

    public ImageView backButton;
    public JZVideoPlayerStandard videoPlayer;

    /**
     * Returns null when the file is missing; otherwise returns the row URI from insert. The three
     * values are a fixed title, the mp4 MIME type and the absolute file path, which is why
     * ContentValues is sized for three.
     */
    public Uri insertVideoIntoMediaStore(File videoFile) {
        Uri videoUri = null;
        if (!videoFile.exists()) {
            return videoUri;
        }
        ContentValues content = new ContentValues(3);
        content.put(MediaStore.Video.Media.TITLE, "VideoFX");
        content.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        content.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
        return getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);
    }

    /**
     * The intent is built inside the scan callback, because a content URI for the path is known
     * only at that point. Every activity that handles a video/mp4 send is listed, and each one
     * whose lowercased package name contains packageHint becomes the target, so the last match
     * wins. When nothing matches, setPackage is never called and the system picks a handler as
     * usual.
     */
    public void shareToApp(final Context context, String path, final String packageHint) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String scannedPath, Uri uri) {

                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/mp4");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The text extra carries a store link built from this app's own package name.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
                    // NEW_TASK is required because the context passed in is the application
                    // context, not an activity.
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(shareIntent, 0);
                    for (ResolveInfo info : resInfos) {
                        if (info.activityInfo.packageName.toLowerCase().contains(packageHint)) {
                            shareIntent.setPackage(info.activityInfo.packageName);
                        }
                    }

                    context.startActivity(shareIntent);
                } catch (Exception e2) {
                    // Any failure, including no activity to handle the intent, ends in this same
                    // toast, shown on the UI thread because the scanner calls back on its own.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "Application not found", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                return;
            }
        });
    }

    @Override
    public void onBackPressed() {

        // While JZVideoPlayer.backPress() is true, back is consumed here and the activity stays.
        if (JZVideoPlayer.backPress())
        {
            // When the player consumes back, the action bar is shown again before returning.
            if(getSupportActionBar()!=null) {
                getSupportActionBar().show();
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppa_activity_share);

        // finish only schedules the close, so the setup below runs in every case, including a
        // restore where videoPath is null.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                finish();
            } else {
                videoPath = extras.getString("uri");
            }
        } else {
            finish();
        }

        LinearLayout nativeAdLayout = findViewById(R.id.native_ad_container);

        backButton = findViewById(R.id.img_Back);
        videoPlayer = findViewById(R.id.videoplayer);
        facebookButton = findViewById(R.id.ll_facebook);
        instagramButton = findViewById(R.id.ll_instagram);
        whatsappButton = findViewById(R.id.ll_whatshapp);
        shareButton = findViewById(R.id.Slshare);

        // Appending an empty string turns a null path into the text null instead of passing null.
        videoPlayer.setUp(videoPath + "", JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
        RequestBuilder<Drawable> requestBuilder = Glide.with(getApplicationContext()).load(videoPath);
        requestBuilder.centerCrop();
        requestBuilder.into(videoPlayer.thumbImageView);
        // This is a static setting, so it applies to every JZVideoPlayer in the process, not only
        // this one.
        JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE = JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT;
        videoPlayer.batteryLevel.setVisibility(View.GONE);
        videoPlayer.batteryTimeLayout.setVisibility(View.GONE);
        videoPlayer.startVideo();

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToApp(ShareActivity.this.getApplicationContext(), videoPath, "com.facebook.katana");
            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToApp(ShareActivity.this.getApplicationContext(), videoPath, "com.instagram.android");
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToApp(ShareActivity.this.getApplicationContext(), videoPath, "com.whatsapp");
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With this hint, setPackage is called only if some handler's package name
                // contains it; otherwise the system chooses among all handlers.
                shareToApp(ShareActivity.this.getApplicationContext(), videoPath, "com.google.android.youtube1");
            }
        });

        // Registration runs on every creation. Any exception, such as new File rejecting a null
        // path, is printed and ignored.
        try {
            insertVideoIntoMediaStore(new File(videoPath));
        } catch (Exception e) {
            e.printStackTrace();
        }

        backButton.setOnClickListener(new View.OnClickListener() {  // Arrow Back Button

            public void onClick(View v) {

                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases all players when the screen is destroyed; the finish call after it has nothing
        // left to close.
        JZVideoPlayer.releaseAllVideos();
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();

        // JZVideoPlayer.releaseAllVideos() is called on every pause as well as in onDestroy.
        JZVideoPlayer.releaseAllVideos();
    }
}
