package com.brasarix.birthdayvideomaker;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import app.video.core.ProgressListener;
import app.video.core.data.VideoImageData;

import com.maker.core.model.ActionListener;

import shared.video.app.AppPaths;

import java.io.File;
import java.util.ArrayList;

/**
 * The application class. Holds the images the video is made of and the listener the video
 * services report their progress to.
 */
public class MyApplication extends Application {
    public static MyApplication instance;
    public static boolean isEditMode;
    public boolean isImageEditing;
    public ArrayList<VideoImageData> videoImages = new ArrayList<>();
    public ProgressListener progressListener;
    public ActionListener actionListener;
    /** The Magic Video theme of this session (index into R.array.theme_names), -1 for none. */
    public int selectedTheme = -1;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public ArrayList<VideoImageData> getSelectedImages() {
        return this.videoImages;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public ProgressListener getProgressListener() {
        return this.progressListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called once storage may be written: creates every app folder that does not exist yet.
     */
    public void onPermissionGranted() {
        String[] dirs = {AppPaths.rootDir, AppPaths.videoDir, AppPaths.tempDir, AppPaths.audioDir,
                AppPaths.imageDir, AppPaths.outputDir};
        for (String dir : dirs) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }
}
