/*
 * Counts the frame files left in the temp folder to get the video's length, then builds an ffmpeg
 * argument list that shows each frame for SECONDS_PER_IMAGE seconds and, if the picked song file
 * exists, adds it as AAC audio. The list runs through FfmpegHelper. Its listener turns ffmpeg's
 * time= lines into 0–100 progress for the application's ProgressListener and hands on the output
 * path on success. The service stops itself in onStop, or at once when execute throws.
 */
package com.brasarix.birthdayvideomaker.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.brasarix.birthdayvideomaker.MyApplication;
import com.brasarix.birthdayvideomaker.PPA_MainActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.video.core.ProgressListener;
import shared.ffmpeg.android.core.FfmpegHelper;
import shared.ffmpeg.android.core.FfmpegListener;
import shared.ffmpeg.android.core.exceptions.FfmpegCommandException;
import shared.video.app.AppPaths;

/**
 * Second half of the build: ffmpeg turns ImageCreatorService's frames, each shown for
 * SECONDS_PER_IMAGE, and the chosen song (if any) into an .mp4 in AppPaths.videoDir.
 */
public class CreateVideoService extends Service {
    public static final int SECONDS_PER_IMAGE = 2;
    /**
     * Matches ffmpeg's progress field; the groups are hours, minutes and seconds with an optional
     * fraction, e.g. time=00:00:05.20 gives 0, 0 and 5.20.
     */
    public static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // listFiles gives null when the temp folder is missing or unreadable, which leaves count
        // at 0.
        File[] frames = new File(AppPaths.tempDir).listFiles();
        int count = 0;
        if (frames != null) {
            for (File f : frames) {
                if (f.getName().startsWith(ImageCreatorService.FRAME_PREFIX)) {
                    count++;
                }
            }
        }
        // Only frame_ files count, e.g. 7 frames × 2 s = 14 s, which is used both as the -t cut
        // and as the progress divisor.
        final int totalSeconds = count * SECONDS_PER_IMAGE;
        new File(AppPaths.videoDir).mkdirs();
        // The name is stamped to the second; with -y below, a file of the same name is
        // overwritten.
        final String outputPath = AppPaths.videoDir + "/Video_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";

        ArrayList<String> cmd = new ArrayList<>();
        cmd.add("-y");
        cmd.add("-framerate");
        // An input rate of 1/2 reads one image per two seconds.
        cmd.add("1/" + SECONDS_PER_IMAGE);
        cmd.add("-i");
        // The %03d pattern reads frame_000.jpg, frame_001.jpg, ... in order, as
        // ImageCreatorService names them.
        cmd.add(AppPaths.tempDir + "/" + ImageCreatorService.FRAME_PREFIX + "%03d.jpg");
        String song = PPA_MainActivity.selectedSong;
        // The song is used only if the path is set and the file exists; otherwise the video has no
        // audio track.
        boolean withSong = song != null && new File(song).exists();
        if (withSong) {
            cmd.add("-i");
            cmd.add(song);
        }
        // Video comes from the first input only; the second input's audio is mapped, as AAC, only
        // when a song was added.
        cmd.add("-map");
        cmd.add("0:v");
        if (withSong) {
            cmd.add("-map");
            cmd.add("1:a");
            cmd.add("-c:a");
            cmd.add("aac");
        }
        // Output is mpeg4 at quality 3, 25 fps, yuv420p; -t stops it at totalSeconds, so a longer
        // song doesn't lengthen the video.
        String[] tail = {"-vcodec", "mpeg4", "-q:v", "3", "-r", "25", "-pix_fmt", "yuv420p", "-t", String.valueOf(totalSeconds), outputPath};
        for (String s : tail) {
            cmd.add(s);
        }

        try {
            FfmpegHelper.getInstance(this).execute(cmd.toArray(new String[0]), new FfmpegListener() {
                @Override
                public void onStart() {
                    reportProgress(0);
                }

                @Override
                public void onProgress(String message) {
                    Matcher m = TIME.matcher(message);
                    // Lines without time= are skipped, and a zero frame count is never divided by.
                    if (m.find() && totalSeconds > 0) {
                        // e.g. time=00:00:07.00 with 14 total seconds gives 7 × 100 / 14 = 50; the
                        // result is capped at 100.
                        double done = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
                        reportProgress((int) Math.min(100, done * 100 / totalSeconds));
                    }
                }

                @Override
                public void onSuccess(String message) {
                    reportProgress(100);
                    ProgressListener listener = MyApplication.getInstance().getProgressListener();
                    if (listener != null) {
                        listener.onVideoCreated(outputPath);
                    }
                }

                @Override
                public void onFailure(String message) {
                    Log.e("CreateVideoService", message);
                }

                @Override
                public void onStop() {
                    // The service only ends here, or in the catch below.
                    stopSelf();
                }
            });
        } catch (FfmpegCommandException e) {
            // When execute throws, no ProgressListener call is made and the service stops without
            // a video.
            Log.e("CreateVideoService", "ffmpeg busy", e);
            stopSelf();
        }
        // If the system kills the service, it isn't restarted, so an interrupted build doesn't run
        // again.
        return START_NOT_STICKY;
    }

    /**
     * The listener is looked up on each call, so one set or cleared mid-run is followed; null
     * means nothing is reported.
     */
    public void reportProgress(int progress) {
        ProgressListener listener = MyApplication.getInstance().getProgressListener();
        if (listener != null) {
            listener.onSecondHalfProgress(progress);
        }
    }
}
