/*
 * Scans external storage in the background for .jpg, .jpeg and .png files, skipping the app's root
 * folder, and sorts them newest first. The results fill a three-column grid. picks holds the
 * chosen paths in tap order; each picked cell shows its one-based place in that order and is
 * dimmed. Next replaces the contents of the shared SelectedImages list with the picks and opens
 * the arrange screen.
 */
package com.brasarix.birthdayvideomaker.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasarix.birthdayvideomaker.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.video.core.data.ArrangeItem;
import app.video.core.data.SelectedImages;
import shared.video.app.AppPaths;

/**
 * The photos on external storage (.jpg, .jpeg, .png, subfolders included), newest first, in a
 * grid. A tap picks or drops one; Next hands the picks, in tap order, to the arrange screen.
 */
public class PPA_ImageSelectionActivity extends AppCompatActivity {

    public RecyclerView rvImages;
    /**
     * Absolute paths in display order. Empty until the scan finishes, so the grid starts blank.
     */
    public ArrayList<String> photos = new ArrayList<>();
    /**
     * Paths in tap order. A path appears at most once, because tapping it again removes it.
     */
    public ArrayList<String> picks = new ArrayList<>();
    public PhotoAdapter photoAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_image_selection);

        rvImages = findViewById(R.id.rv_images);
        rvImages.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new PhotoAdapter();
        rvImages.setAdapter(photoAdapter);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tvNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ArrangeItem> images = SelectedImages.getInstance().images;
                // Clearing first means that coming back here and pressing Next again rebuilds the
                // arrange list instead of appending to it.
                images.clear();
                for (String path : picks) {
                    images.add(new ArrangeItem(path));
                }
                startActivity(new Intent(PPA_ImageSelectionActivity.this, PPA__ImageArrangeActivity.class));
            }
        });

        new ScanPhotosTask().execute();
    }

    /**
     * Walks the tree depth first and appends every matching file to out. A folder whose listFiles
     * returns null, such as an unreadable one, adds nothing.
     */
    public static void findPhotos(File dir, ArrayList<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // The app's own frames and edited copies are not the user's photos.
                if (!file.getPath().equals(AppPaths.rootDir)) {
                    findPhotos(file, out);
                }
            } else {
                // Lower-casing first makes the extension test ignore case, so IMG_1.JPG matches.
                String name = file.getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                    out.add(file);
                }
            }
        }
    }

    public class ScanPhotosTask extends AsyncTask<Void, Void, ArrayList<String>> {

        @Override
        public ArrayList<String> doInBackground(Void... voids) {
            ArrayList<File> files = new ArrayList<>();
            findPhotos(Environment.getExternalStorageDirectory(), files);
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // The arguments are swapped to sort newest first: a file modified later sorts
                    // before an older one.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            ArrayList<String> paths = new ArrayList<>();
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
            return paths;
        }

        @Override
        public void onPostExecute(ArrayList<String> paths) {
            // Runs on the main thread, so the list the adapter reads is only replaced there.
            photos.clear();
            photos.addAll(paths);
            photoAdapter.notifyDataSetChanged();
        }
    }

    public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(PPA_ImageSelectionActivity.this).inflate(R.layout.images_item_select, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            String path = photos.get(position);
            Glide.with(PPA_ImageSelectionActivity.this).load(new File(path)).centerCrop().into(holder.image);
            // indexOf gives the tap order. At -1 the badge is hidden and the image is fully
            // opaque; the third pick shows "3" at 60% opacity.
            int order = picks.indexOf(path);
            holder.order.setVisibility(order < 0 ? View.GONE : View.VISIBLE);
            holder.order.setText(String.valueOf(order + 1));
            holder.image.setAlpha(order < 0 ? 1f : 0.6f);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String picked = photos.get(holder.getAdapterPosition());
                    // Toggles the pick: remove succeeds for a path that is already picked,
                    // otherwise the path is appended. Dropping one pick renumbers every pick after
                    // it, which is why the whole grid is redrawn rather than one cell.
                    if (!picks.remove(picked)) {
                        picks.add(picked);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            public ImageView image;
            public TextView order;

            public Holder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.img_photo);
                order = itemView.findViewById(R.id.tv_order);
            }
        }
    }
}
