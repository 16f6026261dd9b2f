/*
 * Inflates the trimmer layout and ties its start and end seek bars, both in milliseconds, to the
 * static startMs/endMs, keeping start no later than end and seeking the VideoView to the edge just
 * moved. setVideoURI reads the length with MediaMetadataRetriever and sets both bars' range to it.
 * It tells OnK4LVideoListener onPrepare, then onReady or an error. A tap toggles playback and
 * restarts from startMs when the position is outside the selection, and progressCheck polls every
 * 100 ms to pause and rewind at endMs. reset stops playback and sets everything to zero.
 */
package com.bribera.slowfastmotionsvideo.videotrimmer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.brasarix.birthdayvideomaker.R;

import shared.video.app.trimmer.listeners.OnK4LVideoListener;
import shared.video.app.trimmer.listeners.OnTrimVideoListener;

/**
 * Shows a video with a start/end selection. The selection is kept in the static startMs and endMs
 * (the whole video once a video is set), so the editor reads it without a reference to the view.
 * A tap on the video plays the selection.
 */
public class K4LVideoTrimmer extends FrameLayout {

    /**
     * Static, so all trimmer instances share one selection, and the values stay after the view is
     * gone until reset or the next setVideoURI.
     */
    public static long startMs = 0;
    public static long endMs = 0;

    public VideoView videoView;
    public SeekBar startBar, endBar;
    public TextView tvStart, tvEnd, tvLength;
    public View infoLayout;
    /**
     * Stays 0 when the length can't be read.
     */
    public long durationMs;
    public OnTrimVideoListener onTrimVideoListener;
    public OnK4LVideoListener onK4LVideoListener;

    /**
     * Stops the preview at the end of the selection.
     */
    public Runnable progressCheck = new Runnable() {
        @Override
        public void run() {
            // Once playback has stopped, whether by a tap or at the end of the video, the check
            // ends without posting again.
            if (videoView.isPlaying()) {
                // At the end mark it pauses and seeks back to startMs, so the next tap replays the
                // selection; checks are 100 ms apart.
                if (videoView.getCurrentPosition() >= endMs) {
                    videoView.pause();
                    videoView.seekTo((int) startMs);
                } else {
                    // Posts itself again only while playback is short of endMs.
                    postDelayed(this, 100);
                }
            }
        }
    };

    public K4LVideoTrimmer(Context context) {
        this(context, null);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true the inflated views become children of this FrameLayout, so
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.slow_view_trimmer, this, true);
        videoView = findViewById(R.id.trimmer_video);
        startBar = findViewById(R.id.trimmer_start);
        endBar = findViewById(R.id.trimmer_end);
        tvStart = findViewById(R.id.trimmer_tv_start);
        tvEnd = findViewById(R.id.trimmer_tv_end);
        tvLength = findViewById(R.id.trimmer_tv_length);
        infoLayout = findViewById(R.id.trimmer_info);

        startBar.setOnSeekBarChangeListener(new SimpleSeekListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from code (setVideoURI, reset, the clamps below) come with
                // fromUser false and are ignored here.
                if (!fromUser) return;
                // The start stays before the end.
                startMs = Math.min(progress, endMs);
                // e.g. with the end at 5000 and the thumb dragged to 6000, startMs becomes 5000
                // and the thumb is put back at 5000.
                if (startMs != progress) seekBar.setProgress((int) startMs);
                videoView.seekTo((int) startMs);
                showTimes();
            }
        });
        endBar.setOnSeekBarChangeListener(new SimpleSeekListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                // Same rule from the other side: with the start at 3000, dragging the end to 1000
                // gives endMs 3000.
                endMs = Math.max(progress, startMs);
                if (endMs != progress) seekBar.setProgress((int) endMs);
                videoView.seekTo((int) endMs);
                showTimes();
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // When the video is prepared, the view seeks to startMs rather than staying on the
                // first frame.
                videoView.seekTo((int) startMs);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                notifyError(getContext().getString(R.string.slow_video_error));
                // Returning true marks the error as handled, so VideoView doesn't run its own
                // error handling.
                return true;
            }
        });
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    return;
                }
                // Outside the selection, e.g. after progressCheck rewound or after endMs was
                // dragged earlier, playback restarts from startMs; inside it, playback resumes
                // where it paused.
                if (videoView.getCurrentPosition() < startMs || videoView.getCurrentPosition() >= endMs) {
                    videoView.seekTo((int) startMs);
                }
                videoView.start();
                // Starts the 100 ms polling loop on this view's message queue.
                post(progressCheck);
            }
        });
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        onTrimVideoListener = listener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener listener) {
        onK4LVideoListener = listener;
    }

    /**
     * Reads the video's length and selects all of it; a video whose length can't be read is
     * reported as an error and leaves the selection empty.
     */
    public void setVideoURI(Uri videoUri) {
        // onPrepare comes before the length is read; onReady only follows a positive length.
        if (onK4LVideoListener != null) {
            onK4LVideoListener.onPrepare();
        }
        videoView.setVideoURI(videoUri);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), videoUri);
            // The duration comes back as a string of milliseconds; null or non-numeric text makes
            // parseLong throw, which the catch turns into 0.
            durationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            durationMs = 0;
        } finally {
            try {
                // An error on release is ignored, so it can't replace the duration just read.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // The selection is set to the whole video, or to 0–0 when the length is unknown, before
        // the bars are moved.
        startMs = 0;
        endMs = durationMs;
        // The bars count milliseconds, so one step is 1 ms of video.
        startBar.setMax((int) durationMs);
        endBar.setMax((int) durationMs);
        startBar.setProgress(0);
        endBar.setProgress((int) durationMs);
        showTimes();
        // The bars and labels are already updated, so an unreadable video shows zeros before the
        // error is sent.
        if (durationMs <= 0) {
            notifyError(getContext().getString(R.string.slow_video_error));
            return;
        }
        if (onK4LVideoListener != null) {
            onK4LVideoListener.onReady();
        }
    }

    public void setVideoInformationVisibility(boolean visible) {
        infoLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Stops the preview and clears the video and its selection.
     */
    public void reset() {
        // The pending poll is removed first, so it can't act on the stopped VideoView.
        removeCallbacks(progressCheck);
        videoView.stopPlayback();
        durationMs = 0;
        startMs = 0;
        endMs = 0;
        startBar.setProgress(0);
        endBar.setProgress(0);
        showTimes();
    }

    /**
     * Only one listener is told: OnK4LVideoListener if set, otherwise OnTrimVideoListener; with
     * neither set, the message is dropped.
     */
    public void notifyError(String message) {
        if (onK4LVideoListener != null) {
            onK4LVideoListener.onError(message);
        } else if (onTrimVideoListener != null) {
            onTrimVideoListener.onError(message);
        }
    }

    public void showTimes() {
        // formatElapsedTime takes seconds, and integer division drops the rest, e.g. 65500 ms
        // shows 1:05.
        tvStart.setText(DateUtils.formatElapsedTime(startMs / 1000));
        tvEnd.setText(DateUtils.formatElapsedTime(endMs / 1000));
        // Length is end minus start, e.g. 3000 to 65500 ms gives 62 s, shown as 1:02.
        tvLength.setText(getContext().getString(R.string.slow_trim_length, DateUtils.formatElapsedTime((endMs - startMs) / 1000)));
    }

    /**
     * Empty touch callbacks, leaving only onProgressChanged for each bar to supply.
     */
    public abstract static class SimpleSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
