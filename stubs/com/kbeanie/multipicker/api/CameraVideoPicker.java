/*
 * Stand-in for the kbeanie multipicker library's CameraVideoPicker (not served on Maven
 * Central): pickVideo() asks the camera app to record into a new file under the app's video folder
 * (request code 6444) and returns its path; submit(data) hands that recording on as a ChosenVideo.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

import shared.video.app.AppPaths;

public class CameraVideoPicker extends VideoPicker {

    public static final int PICK_VIDEO_CAMERA = 6444;

    private String outputPath;

    public CameraVideoPicker(Activity activity) {
        super(activity);
    }

    /** Rebuilds a recorder for a recording already asked for into outputPath. */
    public CameraVideoPicker(Activity activity, String outputPath) {
        super(activity);
        this.outputPath = outputPath;
    }

    /** Whether a thumbnail is made for the recording. */
    public void shouldGeneratePreviewImages(boolean makeThumbnails) {
        this.makeThumbnails = makeThumbnails;
    }

    @Override
    public String pickVideo() {
        File dir = new File(AppPaths.videoDir);
        dir.mkdirs();
        File file = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        outputPath = file.getPath();
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, PICK_VIDEO_CAMERA);
        return outputPath;
    }

    @Override
    public void submit(Intent data) {
        // A camera app that ignored EXTRA_OUTPUT hands back its own Uri instead.
        if ((outputPath == null || !new File(outputPath).isFile()) && data != null && data.getData() != null) {
            deliver(data.getData(), null);
        } else {
            deliver(null, outputPath);
        }
    }
}
