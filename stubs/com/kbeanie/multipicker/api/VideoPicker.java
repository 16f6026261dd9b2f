/*
 * Stand-in for the kbeanie multipicker library's VideoPicker (not served on the package registry):
 * pickVideo() asks another app for a video (request code 5333); submit(data) turns the result
 * into a ChosenVideo (path, thumbnail, duration) off the main thread and hands it to the callback
 * on the main thread.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import shared.video.app.AppPaths;

/**
 * This stub delivers at most one video per result, unlike the library, whose VideoPicker can hand
 * back several when allowMultiple() is set.
 */
public class VideoPicker {

    public static final int PICK_VIDEO_DEVICE = 5333;

    protected final Activity activity;
    protected VideoPickerCallback callback;
    /** Largest side of a thumbnail in pixels. */
    protected static final int THUMBNAIL_SIZE = 400;
    protected boolean makeThumbnails = true;

    public VideoPicker(Activity activity) {
        this.activity = activity;
    }

    public void setVideoPickerCallback(VideoPickerCallback callback) {
        this.callback = callback;
    }

    /** This stand-in always writes its copies and thumbnails to the app's temp folder. */
    public void setCacheLocation(int cacheLocation) {
    }

    public String pickVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        activity.startActivityForResult(intent, PICK_VIDEO_DEVICE);
        return null;
    }

    public void submit(Intent data) {
        deliver(data == null ? null : data.getData(), null);
    }

    /**
     * Builds the ChosenVideo from a known path, else from the Uri, on a worker thread.
     */
    protected void deliver(final Uri uri, final String knownPath) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ChosenVideo> videos = new ArrayList<>();
                String error = null;
                try {
                    String path = knownPath != null ? knownPath : resolvePath(uri);
                    if (path == null || !new File(path).isFile()) {
                        throw new IllegalStateException("Video not found");
                    }
                    videos.add(build(path));
                } catch (Exception e) {
                    error = e.getMessage();
                }
                final String message = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) return;
                        if (message != null) {
                            callback.onError(message);
                        } else {
                            callback.onVideosChosen(videos);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A file Uri gives its path; a content Uri its MediaStore DATA path, else a copy of its
     * stream in the temp folder.
     */
    private String resolvePath(Uri uri) throws Exception {
        if (uri == null) return null;
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                int column = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                if (column >= 0 && cursor.moveToFirst() && cursor.getString(column) != null
                        && new File(cursor.getString(column)).isFile()) {
                    return cursor.getString(column);
                }
            } finally {
                cursor.close();
            }
        }
        new File(AppPaths.tempDir).mkdirs();
        File copy = new File(AppPaths.tempDir, "picked_" + System.currentTimeMillis() + ".mp4");
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) return null;
        try (InputStream input = in; OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return copy.getPath();
    }

    private ChosenVideo build(String path) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long duration = d == null ? 0 : Long.parseLong(d);
            String thumbnail = null;
            Bitmap frame = makeThumbnails ? retriever.getFrameAtTime() : null;
            if (frame != null) {
                float scale = Math.min(1f, (float) THUMBNAIL_SIZE / Math.max(frame.getWidth(), frame.getHeight()));
                Bitmap thumb = Bitmap.createScaledBitmap(frame, Math.max(1, (int) (frame.getWidth() * scale)),
                        Math.max(1, (int) (frame.getHeight() * scale)), true);
                new File(AppPaths.tempDir).mkdirs();
                File file = new File(AppPaths.tempDir, "thumb_" + new File(path).getName() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                thumbnail = file.getPath();
            }
            return new ChosenVideo(path, thumbnail, duration);
        } finally {
            retriever.release();
        }
    }
}
