/*
 * Lists every .mp4 file under the Birthday Video Maker folder on external storage, including
 * subfolders, sorted by file name ignoring case, in a single-column vertical RecyclerView through
 * CreationsAdapter. Tapping a row opens ShareActivity with that file's path as the uri extra.
 * Back, from the button or the system key, starts the activity named by the PPA_MainActivity
 * class-name string, loaded by reflection, with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.bribera.slowfastmotionsvideo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.video.common.CreationsAdapter;
import app.video.common.VideoItem;

import com.brasarix.birthdayvideomaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyCreationsActivity extends AppCompatActivity {

    public ArrayList<VideoItem> videoItems;
    public RecyclerView recyclerView;

    public CreationsAdapter.OnItemClickListener itemClickListener;
    public CreationsAdapter adapter;

    public ImageView backButton;

    /**
     * The suffix check is case-sensitive: clip.mp4 matches and clip.MP4 does not.
     */
    public final boolean isMp4File(File file) {
        return file.getName().endsWith(".mp4");
    }

    /**
     * Recurses depth-first into subfolders and appends to videoItems, so the list must exist
     * before the first call. listFiles returns null for an unreadable folder, and that folder is
     * skipped.
     */
    public final void collectVideos(File folder) {

        File[] allFiles = folder.listFiles();

        if (allFiles != null) {
            for (File file : allFiles) {
                if (file.isFile() && isMp4File(file)) {
                    VideoItem item = new VideoItem();
                    item.setName(file.getName());
                    item.setPath(String.valueOf(file));
                    videoItems.add(item);
                } else if (file.isDirectory()) {
                    collectVideos(file.getAbsoluteFile());
                }
            }
        }

    }

    /**
     * super is not called; if the class cannot be loaded the stack trace is printed and this
     * screen stays open.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {

        try {
            Intent intent = new Intent(MyCreationsActivity.this, Class.forName("com.brasarix.birthdayvideomaker.PPA_MainActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } catch (ClassNotFoundException e2) {
            e2.printStackTrace();
        }

    }


    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.ppa_activity_mycreations);

        videoItems = new ArrayList<VideoItem>();

        // Built from the storage root plus a fixed folder name and created if it is absent, so
        // collectVideos normally starts from an existing folder.
        File appFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Birthday Video Maker" + File.separator);

        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }

        collectVideos(appFolder);

        // Only names are compared, and Collections.sort is stable, so files with the same name in
        // different subfolders keep their traversal order.
        Collections.sort(videoItems, new Comparator<VideoItem>() {
            @Override
            public int compare(VideoItem lhs, VideoItem rhs) {
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        });


        backButton = findViewById(R.id.img_Back);
        recyclerView = findViewById(R.id.rv_Creation);

        recyclerView.setHasFixedSize(true);
        // A grid with one column behaves as a plain vertical list.
        final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(MyCreationsActivity.this.getApplicationContext(), 1);
        ((GridLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        itemClickListener = new CreationsAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(MyCreationsActivity.this.getApplicationContext(), ShareActivity.class);
                // position indexes videoItems, the same list handed to the adapter, so sorting
                // must finish before the adapter is set.
                intent.putExtra("uri", videoItems.get(position).getPath());
                startActivity(intent);
            }
        };

        adapter = new CreationsAdapter(MyCreationsActivity.this.getApplicationContext(), videoItems, itemClickListener);

        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("WrongConstant")
            public void onClick(View v) {

                // Unlike onBackPressed, this path does not call finish; CLEAR_TOP removes this
                // screen only when the target activity is already below it in the task.
                try {
                    Intent intent = new Intent(MyCreationsActivity.this, Class.forName("com.brasarix.birthdayvideomaker.PPA_MainActivity"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (ClassNotFoundException e2) {
                    e2.printStackTrace();
                }
            }
        });
    }
}
