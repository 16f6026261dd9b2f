/*
 * Copies the session's image list and theme colour on the main thread, then draws one square JPEG
 * per image on a worker thread. Each frame is filled with the frame colour, and the image is
 * scaled to fit inside the border and centred. Once every file is written, the main looper starts
 * CreateVideoService and this service stops itself. Progress goes to the application's
 * ProgressListener as the first half: 0 before the first frame, then a percentage after each one.
 */
package com.brasarix.birthdayvideomaker.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.brasarix.birthdayvideomaker.MyApplication;
import com.surprise.videomaker.Activity.PPA_ActivityTheme;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.video.core.ProgressListener;
import app.video.core.data.VideoImageData;
import shared.video.app.AppPaths;

/**
 * First half of the build: draws every selected image, in order, onto one square frame (inside
 * the session theme's frame colour, if a theme was picked) and saves the frames in AppPaths'
 * temp folder as frame_000.jpg, frame_001.jpg, ... Then it starts CreateVideoService.
 */
public class ImageCreatorService extends Service {
    /**
     * Frame edge in pixels; the border (720 / 16 = 45 px) and decode's sampling limit are both
     * derived from it.
     */
    public static final int FRAME_SIZE = 720;
    /**
     * CreateVideoService counts and reads frames by this prefix.
     */
    public static final String FRAME_PREFIX = "frame_";

    public MyApplication app;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        app = MyApplication.getInstance();
        // Copies the list, so adding to or removing from app.videoImages later doesn't change
        // which images are drawn.
        final ArrayList<VideoImageData> images = new ArrayList<>(app.videoImages);
        // A negative selectedTheme (SessionUtils sets -1) means no theme, which gives a black
        // background.
        final int frameColor = app.selectedTheme < 0 ? Color.BLACK : PPA_ActivityTheme.getFrameColor(this, app.selectedTheme);
        // With a theme the border is 45 px, leaving a 630 px inner square; without one, the image
        // may fill the whole 720 px.
        final int border = app.selectedTheme < 0 ? 0 : FRAME_SIZE / 16;
        // Decoding and compressing run off the main thread, so onStartCommand returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                createFrames(images, frameColor, border);
                // Posted only after createFrames returns, so CreateVideoService counts the
                // finished set of frames.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        startService(new Intent(ImageCreatorService.this, CreateVideoService.class));
                        stopSelf();
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    public void createFrames(ArrayList<VideoImageData> images, int frameColor, int border) {
        File dir = new File(AppPaths.tempDir);
        dir.mkdirs();
        // Frames of an earlier, longer video would otherwise end up in this one.
        File[] old = dir.listFiles();
        if (old != null) {
            for (File f : old) {
                if (f.getName().startsWith(FRAME_PREFIX)) {
                    f.delete();
                }
            }
        }
        // Sent after the old frames are deleted and before any drawing.
        reportProgress(0);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < images.size(); i++) {
            Bitmap frame = Bitmap.createBitmap(FRAME_SIZE, FRAME_SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            canvas.drawColor(frameColor);
            // An image that can't be decoded still gets a frame of plain background, so the
            // numbering has no gap.
            Bitmap image = decode(images.get(i).imagePath);
            if (image != null) {
                // Fit the whole image inside the frame's border, centred.
                float inner = FRAME_SIZE - 2 * border;
                // The smaller ratio keeps the whole image inside: a 1280×720 image in a 630 px
                // square gives min(0.492, 0.875) = 0.492, drawn 630×354 with top (720 − 354) / 2 ≈
                // 183. Smaller images are scaled up the same way.
                float scale = Math.min(inner / image.getWidth(), inner / image.getHeight());
                float w = image.getWidth() * scale, h = image.getHeight() * scale;
                float left = (FRAME_SIZE - w) / 2, top = (FRAME_SIZE - h) / 2;
                // A null source rect draws the whole bitmap into the target rect; the filter flag
                // smooths the scaling.
                canvas.drawBitmap(image, null, new RectF(left, top, left + w, top + h), paint);
                // Recycled straight away, so only one decoded image is held at a time.
                image.recycle();
            }
            // Three-digit numbering from 0 matches the %03d input pattern in CreateVideoService.
            File out = new File(dir, String.format("%s%03d.jpg", FRAME_PREFIX, i));
            try (FileOutputStream stream = new FileOutputStream(out)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 95, stream);
            } catch (Exception e) {
                Log.e("ImageCreatorService", "frame " + i, e);
            }
            frame.recycle();
            // An integer percentage, e.g. three images report 33, 66, 100; an empty list skips the
            // loop, so there is no division by zero.
            reportProgress((i + 1) * 100 / images.size());
        }
    }

    /** Decodes at no more than about twice the frame size. */
    public Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds this first pass only fills outWidth/outHeight and allocates no
        // pixels.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The sample size doubles while the longer side, halved once more, would still be at least
        // 1440 px: for 6000 px, 6000/2 = 3000 gives 2, 6000/4 = 1500 gives 4, and 6000/8 = 750
        // stops, so it decodes at 1500 px.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= FRAME_SIZE * 2) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public void reportProgress(int progress) {
        // Uses the app field set in onStartCommand, so it can't be called before that.
        ProgressListener listener = app.getProgressListener();
        if (listener != null) {
            listener.onFirstHalfProgress(progress);
        }
    }
}
