/*
 * Fills a strip with one square thumbnail, sized by video_edit_thumb, for each image in
 * MyApplication's videoImages list. It also shows the file name of the selected song, or a
 * fallback text when none is set. Create starts ImageCreatorService and opens the progress screen
 * from the same tap.
 */
package com.brasarix.birthdayvideomaker.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brasarix.birthdayvideomaker.MyApplication;
import com.brasarix.birthdayvideomaker.PPA_MainActivity;
import com.brasarix.birthdayvideomaker.R;
import com.brasarix.birthdayvideomaker.service.ImageCreatorService;
import com.bumptech.glide.Glide;

import java.io.File;

import app.video.core.data.VideoImageData;

/**
 * Last step before the build: shows the edited images and the chosen song; Create starts
 * ImageCreatorService and opens the progress screen.
 */
public class PPA_VideoEditActivity extends AppCompatActivity {
    public MyApplication app;
    public LinearLayout imageStrip;
    public TextView songName;
    public Button createButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppa_activity_video_edit);
        app = MyApplication.getInstance();
        imageStrip = findViewById(R.id.llImages);
        songName = findViewById(R.id.tvSongName);
        createButton = findViewById(R.id.btnCreate);

        // The dimension is already in pixels, so the same value serves both the layout size and
        // Glide's decode size.
        int size = getResources().getDimensionPixelSize(R.dimen.video_edit_thumb);
        for (VideoImageData image : app.videoImages) {
            ImageView view = new ImageView(this);
            view.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // override decodes each photo at thumbnail size, so large images are not loaded at
            // full resolution.
            Glide.with(this).load(new File(image.imagePath)).override(size, size).into(view);
            imageStrip.addView(view);
        }
        // selectedSong holds a full path; only its last segment is shown.
        songName.setText(PPA_MainActivity.selectedSong == null ? getString(R.string.no_song_selected) : new File(PPA_MainActivity.selectedSong).getName());

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service starts first, and the progress screen opens right after it.
                startService(new Intent(PPA_VideoEditActivity.this, ImageCreatorService.class));
                startActivity(new Intent(PPA_VideoEditActivity.this, PPA__CreateVideoActivity.class));
            }
        });
    }
}
