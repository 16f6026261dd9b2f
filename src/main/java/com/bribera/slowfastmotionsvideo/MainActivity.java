/*
 * Lets the user cut a segment from the video whose path arrives in the "uri" extra and rebuild it
 * with ffmpeg as a slowed or sped-up clip, a reversed clip, or the two joined. Checkboxes pick the
 * mode and two radio groups pick speed indexes. A save or apply click starts a chain in which each
 * ffmpeg success callback reads the checkboxes again to choose whether createSlow, createReverse
 * or mergeVideos runs next. The static AppPaths.inputPath is the source of every run: after an
 * apply it is replaced by the newest result, which is reloaded into the trimmer, while a save ends
 * in MyCreationsActivity. The ffmpeg helper is obtained by initFfmpeg in onCreate, and the run
 * methods use it from then on.
 */
package com.bribera.slowfastmotionsvideo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.brasarix.birthdayvideomaker.R;
import com.bribera.slowfastmotionsvideo.videotrimmer.K4LVideoTrimmer;

import shared.ffmpeg.android.core.FfmpegHelper;
import shared.ffmpeg.android.core.FfmpegListener;
import shared.ffmpeg.android.core.FfmpegLoadListener;
import shared.ffmpeg.android.core.exceptions.FfmpegCommandException;
import shared.ffmpeg.android.core.exceptions.FfmpegNotSupportedException;
import shared.video.app.AppPaths;
import shared.video.app.trimmer.listeners.OnK4LVideoListener;
import shared.video.app.trimmer.listeners.OnTrimVideoListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as click listener for save and apply and as the trimmer's listener for trim and playback
 * events, so the trimmer callbacks below arrive from K4LVideoTrimmer.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, OnK4LVideoListener, OnTrimVideoListener {
    /**
     * Its static startMs and endMs give the cut used by both commands, and it is reset and
     * reloaded with each applied result.
     */
    public K4LVideoTrimmer videoTrimmer;
    /**
     * Start of the cut as formatTime text, passed to ffmpeg's -ss; each create method recomputes
     * it.
     */
    public String trimStartTime;
    /**
     * Output of the latest createSlow run, null before the first; it is deleted later unless it
     * has become AppPaths.inputPath.
     */
    public String slowPath;
    /**
     * setpts expressions chosen from the speed indexes: a factor below 1 shrinks frame timestamps
     * and speeds the clip up, while a factor above 1 slows it down.
     */
    public String reverseSpeedFilter;
    public String slowSpeedFilter;
    /**
     * Created non-cancelable in onCreate and kept up across chained commands, so the checkboxes
     * cannot change while the callbacks reread them.
     */
    public ProgressDialog progressDialog;
    public RadioGroup rgSlow;
    public RadioButton rbSlow1, rbSlow2, rbSlow3, rbSlow4, rbSlow5, rbSlow6, rbSlowRegular;
    public RadioGroup rgFast;
    public RadioButton rbFast1, rbFast2, rbFast3, rbFast4, rbFast5, rbFast6, rbFastRegular;

    /**
     * Mode boxes: checking one clears the other three, so at most one is checked. cbRBoth joins
     * reverse then slow, and cbBoth joins slow then reverse.
     */
    public CheckBox cbSlow, cbFast, cbBoth, cbRBoth;
    /**
     * True for apply and false for save; it decides whether the last result is reloaded as the new
     * input or the activity moves on to MyCreationsActivity.
     */
    public boolean isTrimMode = false;
    /**
     * Both indexes run from 0 to 6, and the default 3 means 1x in both radio groups.
     */
    public int reverseSpeedIndex = 3;
    public int slowSpeedIndex = 3;
    public TextView saveButton;
    public TextView applyButton;
    /**
     * Splits milliseconds into whole hours, minutes and seconds and drops anything below a second.
     * Hours appear only when nonzero, and minutes and seconds are padded to two digits. For
     * example, 3,725,000 ms gives 1 h, 2 min and 5 s, so "1:02:05", while 999 ms gives "00:00".
     */
    public static String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (60 * 60 * 1000));
        int minutes = (int) ((milliseconds % (60 * 60 * 1000)) / (60 * 1000));
        int seconds = (int) (((milliseconds % (60 * 60 * 1000)) % (60 * 1000)) / 1000);
        String time = "";
        if (hours > 0)
            time += hours + ":";
        time += (minutes < 10 ? "0" + minutes : minutes + "") + ":" + (seconds < 10 ? "0" + seconds : seconds + "");
        return time;
    }
    /**
     * Looks up the views and attaches their listeners; it applies radioTypeface and
     * buttonTypeface, so onCreate loads those first.
     */
    public final void bindViews() {
        cbSlow = findViewById(R.id.cb_Slow);
        cbFast = findViewById(R.id.cb_Fast);
        cbBoth = findViewById(R.id.cb_Both);
        cbRBoth = findViewById(R.id.cb_R_Both);
        llFast = findViewById(R.id.Llfast);
        llSlow = findViewById(R.id.Llslow);

        cbSlow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check acts. It clears the other boxes, whose listeners then receive false
                // and do nothing, so the calls do not loop. Unchecking a box leaves the panels as
                // they were.
                if (isChecked) {
                    cbRBoth.setChecked(false);
                    cbFast.setChecked(false);
                    cbBoth.setChecked(false);

                    // Slow mode shows only the slow speed panel.
                    llFast.setVisibility(View.GONE);
                    llSlow.setVisibility(View.VISIBLE);

                }
            }
        });
        cbFast.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbRBoth.setChecked(false);
                    cbSlow.setChecked(false);
                    cbBoth.setChecked(false);

                    // Fast mode shows only the fast speed panel.
                    llFast.setVisibility(View.VISIBLE);
                    llSlow.setVisibility(View.GONE);
                }

            }
        });
        cbBoth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbRBoth.setChecked(false);
                    cbSlow.setChecked(false);
                    cbFast.setChecked(false);

                    // A joined clip needs both speeds, so both panels are shown.
                    llFast.setVisibility(View.VISIBLE);
                    llSlow.setVisibility(View.VISIBLE);
                }

            }
        });
        cbRBoth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same effect as cbBoth; only the order of the merged parts differs.
                if (isChecked) {
                    cbSlow.setChecked(false);
                    cbFast.setChecked(false);
                    cbBoth.setChecked(false);

                    llFast.setVisibility(View.VISIBLE);
                    llSlow.setVisibility(View.VISIBLE);
                }

            }
        });


        videoTrimmer = findViewById(R.id.mVideoTrimmer);

        saveButton = findViewById(R.id.tvSave);
        applyButton = findViewById(R.id.tvapply);
        // Save and apply share this class's onClick, which tells them apart by view id.
        saveButton.setOnClickListener(this);
        saveButton.setTypeface(buttonTypeface);
        applyButton.setOnClickListener(this);
        applyButton.setTypeface(buttonTypeface);

        rgSlow = findViewById(R.id.rgSlow);
        rgSlow.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The fired id is looked up in the group, and an event for a button that is not
                // checked is ignored.
                final RadioButton radioButton = group.findViewById(checkedId);
                if (!radioButton.isChecked()) return;

                // Matches the label text: index 0 is the slowest, 1/4x, and 6 is the fastest, 4x,
                // feeding the switch in createSlow. A label outside these seven leaves the index
                // as it was.
                if (radioButton.getText().equals("1/4x")) {
                    slowSpeedIndex = 0;
                } else if (radioButton.getText().equals("1/3x")) {
                    slowSpeedIndex = 1;
                } else if (radioButton.getText().equals("1/2x")) {
                    slowSpeedIndex = 2;
                } else if (radioButton.getText().equals("1x")) {
                    slowSpeedIndex = 3;
                } else if (radioButton.getText().equals("2x")) {
                    slowSpeedIndex = 4;
                } else if (radioButton.getText().equals("3x")) {
                    slowSpeedIndex = 5;
                } else if (radioButton.getText().equals("4x")) {
                    slowSpeedIndex = 6;
                }
            }
        });

        rbSlow1 = findViewById(R.id.rbSlow1);
        rbSlow1.setTypeface(radioTypeface);

        rbSlow2 = findViewById(R.id.rbSlow2);
        rbSlow2.setTypeface(radioTypeface);

        rbSlow3 = findViewById(R.id.rbSlow3);
        rbSlow3.setTypeface(radioTypeface);

        rbSlow4 = findViewById(R.id.rbSlow4);
        rbSlow4.setTypeface(radioTypeface);

        rbSlow5 = findViewById(R.id.rbSlow5);
        rbSlow5.setTypeface(radioTypeface);

        rbSlow6 = findViewById(R.id.rbSlow6);
        rbSlow6.setTypeface(radioTypeface);

        rbSlowRegular = findViewById(R.id.rbSlowregular);
        rbSlowRegular.setTypeface(radioTypeface);

        rgFast = findViewById(R.id.rgFast);
        rgFast.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                final RadioButton radioButton = group.findViewById(checkedId);
                if (!radioButton.isChecked()) return;

                // This group is ordered the other way, with index 0 meaning 4x. Through
                // createReverse's switch each label still gives the same filter as in the slow
                // group: "2x" here gives index 2 and setpts=0.50*PTS, just as "2x" there gives
                // index 4 and the same filter.
                if (radioButton.getText().equals("4x")) {
                    reverseSpeedIndex = 0;
                } else if (radioButton.getText().equals("3x")) {
                    reverseSpeedIndex = 1;
                } else if (radioButton.getText().equals("2x")) {
                    reverseSpeedIndex = 2;
                } else if (radioButton.getText().equals("1x")) {
                    reverseSpeedIndex = 3;
                } else if (radioButton.getText().equals("1/2x")) {
                    reverseSpeedIndex = 4;
                } else if (radioButton.getText().equals("1/3x")) {
                    reverseSpeedIndex = 5;
                } else if (radioButton.getText().equals("1/4x")) {
                    reverseSpeedIndex = 6;
                }
            }
        });

        rbFast1 = findViewById(R.id.rbFast1);
        rbFast1.setTypeface(radioTypeface);

        rbFast2 = findViewById(R.id.rbFast2);
        rbFast2.setTypeface(radioTypeface);

        rbFast3 = findViewById(R.id.rbFast3);
        rbFast3.setTypeface(radioTypeface);

        rbFast4 = findViewById(R.id.rbFast4);
        rbFast4.setTypeface(radioTypeface);

        rbFast5 = findViewById(R.id.rbFast5);
        rbFast5.setTypeface(radioTypeface);

        rbFast6 = findViewById(R.id.rbFast6);
        rbFast6.setTypeface(radioTypeface);

        rbFastRegular = findViewById(R.id.rbFastregular);
        rbFastRegular.setTypeface(radioTypeface);

        // Done removes earlier outputs, keeping whatever is the current input, then opens
        // MyCreationsActivity by class name with CLEAR_TOP and the EXTRA_FROM_VIDEO flag. Unlike
        // onBackPressed, it does not finish this activity.
        findViewById(R.id.toolbar_done).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                try {
                    deleteTempFiles();
                    Intent intent = new Intent(MainActivity.this, Class.forName("com.bribera.slowfastmotionsvideo.MyCreationsActivity"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("EXTRA_FROM_VIDEO", true);
                    MainActivity.this.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon takes the same path as the system back button.
                MainActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Both are loaded from the same asset font in onCreate, before bindViews applies them.
     */
    public Typeface radioTypeface, buttonTypeface;


    /**
     * Gets the helper once and then loads it. A load failure or FfmpegNotSupportedException shows
     * the not-supported dialog, which ends the activity, while any other exception is only logged.
     */
    public final void initFfmpeg() {
        try {
            if (ffmpegHelper == null) {
                ffmpegHelper = FfmpegHelper.getInstance(this);
            }
            ffmpegHelper.load(new FfmpegLoadListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                    MainActivity.this.showNotSupportedDialog();
                }
            });
        } catch (FfmpegNotSupportedException e) {
            showNotSupportedDialog();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
    @SuppressLint("ResourceType")
    public void showNotSupportedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("Not Supported");
        builder.setMessage("Device Not Supported");
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.this.finish();
            }
        });
        builder.create().show();
    }
    @Override
    public void onTrimSuccess(final Uri filePath) {
        // Posted with runOnUiThread so the toast is shown on the UI thread whichever thread
        // delivers the callback.
        runOnUiThread(new Runnable() {
            @SuppressLint("StringFormatInvalid")
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.video_saved_at, filePath.getPath()), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Output of the latest createReverse run, null before the first; like slowPath, it is deleted
     * later unless it has become AppPaths.inputPath.
     */
    public String reversePath;

    /**
     * Deletes the slow, reverse, and merged files from the last run, except the one that apply
     * was previewing, which is the source of the next run. Null paths are skipped, and errors are
     * only logged.
     */
    public void deleteTempFiles() {
        try {
            if (slowPath != null) {
                File file = new File(slowPath);
                if (file.exists() && !slowPath.equals(AppPaths.inputPath)) {
                    file.delete();
                }
            }
            if (reversePath != null) {
                File file = new File(reversePath);
                if (file.exists() && !reversePath.equals(AppPaths.inputPath)) {
                    file.delete();
                }
            }
            if (outputPath != null) {
                File file = new File(outputPath);
                if (file.exists() && !outputPath.equals(AppPaths.inputPath)) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and starts one ffmpeg run that cuts the segment, drops the audio, applies the
     * fast-panel speed and plays the frames backwards into a new file.
     */
    public void createReverse() {
        // -ss takes formatTime's "MM:SS" and "H:MM:SS" as they are. For example, 75,000 ms becomes
        // "01:15".
        trimStartTime = formatTime(K4LVideoTrimmer.startMs);
        String trimEndTime = "00:" + formatTime(K4LVideoTrimmer.endMs);
        String durationText = "00:" + formatTime(K4LVideoTrimmer.endMs - K4LVideoTrimmer.startMs);
        // The name carries the current time to the second, so runs in different seconds write
        // different files.
        String timeStamp = new SimpleDateFormat("HHmmss_yyyyMMdd").format(new Date());
        reversePath = AppPaths.outputDir + "/Reverse_" + timeStamp + ".mp4";

        // Index to filter: 0 gives 0.25*PTS, four times as fast; 3 gives 1*PTS, unchanged; 6 gives
        // 4*PTS, a quarter of the speed.
        switch (reverseSpeedIndex) {
            case 0:
                reverseSpeedFilter = "setpts=0.25*PTS";
                break;
            case 1:
                reverseSpeedFilter = "setpts=0.33*PTS";
                break;
            case 2:
                reverseSpeedFilter = "setpts=0.50*PTS";
                break;
            case 3:
                reverseSpeedFilter = "setpts=1*PTS";
                break;
            case 4:
                reverseSpeedFilter = "setpts=2*PTS";
                break;
            case 5:
                reverseSpeedFilter = "setpts=3*PTS";
                break;
            case 6:
                reverseSpeedFilter = "setpts=4*PTS";
                break;
        }

        // Duration in whole seconds, truncated. A cut from 2,000 to 14,800 ms gives "12", so the
        // last 0.8 s is not included.
        String timeDuration = String.valueOf((K4LVideoTrimmer.endMs - K4LVideoTrimmer.startMs) / 1000);
        // Putting -ss and -t before -i cuts the input itself. Inside the graph, reverse runs after
        // setpts, and only [v] is mapped, so the file has no audio.
        String[] cmd = new String[]{"-ss", trimStartTime, "-t", timeDuration, "-i", AppPaths.inputPath, "-an", "-filter_complex", "[0:v]" + reverseSpeedFilter + ",reverse[v]", "-map", "[v]", reversePath};

        runReverseCommand(cmd);
    }

    /**
     * Builds and starts the slow-motion run: the same cut as createReverse with no audio and the
     * slow-panel speed, re-encoded as mpeg4 at 2097 kbit/s and 60 frames per second.
     */
    public void createSlow() {
        trimStartTime = formatTime(K4LVideoTrimmer.startMs);
        String trimEndTime = "00:" + formatTime(K4LVideoTrimmer.endMs);
        String durationText = "00:" + formatTime(K4LVideoTrimmer.endMs - K4LVideoTrimmer.startMs);
        String timeStamp = new SimpleDateFormat("HHmmss_yyyyMMdd").format(new Date());
        slowPath = AppPaths.outputDir + "/Slow_" + timeStamp + ".mp4";

        // Index 0 is 1/4x, which gives 4*PTS so each frame lasts four times as long; index 6 is
        // 4x, which gives 0.25*PTS.
        switch (slowSpeedIndex) {
            case 0:
                slowSpeedFilter = "setpts=4*PTS";
                break;
            case 1:
                slowSpeedFilter = "setpts=3*PTS";
                break;
            case 2:
                slowSpeedFilter = "setpts=2*PTS";
                break;
            case 3:
                slowSpeedFilter = "setpts=1*PTS";
                break;
            case 4:
                slowSpeedFilter = "setpts=0.50*PTS";
                break;
            case 5:
                slowSpeedFilter = "setpts=0.33*PTS";
                break;
            case 6:
                slowSpeedFilter = "setpts=0.25*PTS";
                break;
        }

        // The duration is truncated to whole seconds as in createReverse, and -r 60 sets the frame
        // rate that the merge uses again.
        String[] cmd = new String[]{"-ss", trimStartTime, "-t", String.valueOf((K4LVideoTrimmer.endMs - K4LVideoTrimmer.startMs) / 1000), "-i", AppPaths.inputPath, "-an", "-filter:v", slowSpeedFilter, "-b", "2097k", "-r", "60", "-vcodec", "mpeg4", slowPath};

        runSlowCommand(cmd);
    }

    /**
     * Merged file of the latest run; mergeVideos also copies it to AppPaths.lastOutputPath.
     */
    public String outputPath;
    /**
     * Speed panels, shown or hidden by the mode checkboxes.
     */
    public LinearLayout llFast, llSlow;

    /**
     * Joins the two clips of the current run into a new file. In both chains that reach it,
     * slowPath and reversePath were written earlier in the same run.
     */
    public void mergeVideos() {
        String timeStamp = new SimpleDateFormat("HHmmss_yyyyMMdd").format(new Date());
        outputPath = AppPaths.outputDir + "/OutPut_" + timeStamp + ".mp4";
        AppPaths.lastOutputPath = outputPath;
        Log.e("Slow_VideoPath ", " : " + slowPath);
        Log.e("Fast_VideoPath ", " : " + reversePath);
        String[] mergeCmd;

        // The checked mode sets the order, reverse then slow for cbRBoth and slow then reverse
        // otherwise, which is the order in which each chain made the parts.
        if (cbRBoth.isChecked()) {
            // concat with v=1 and the default a=0 outputs only video, which matches the audio-free
            // inputs. -y overwrites an existing file with the same name. -r 60 gives the join the
            // slow part's frame rate: its parts' rates differ, and ffmpeg would guess a huge one.
            mergeCmd = new String[]{"-y", "-i", reversePath, "-i", slowPath, "-filter_complex", "[0:v:0] [1:v:0] concat=n=2:v=1 [v]", "-map", "[v]", "-r", "60", outputPath};
        } else {
            mergeCmd = new String[]{"-y", "-i", slowPath, "-i", reversePath, "-filter_complex", "[0:v:0] [1:v:0] concat=n=2:v=1 [v]", "-map", "[v]", "-r", "60", outputPath};
        }

        runMergeCommand(mergeCmd);
    }

    /**
     * Nothing is done when the trimmer reports it is ready.
     */
    @Override
    public void onReady() {

    }

    @Override
    public void onPrepare() {
        // Posts an empty task to the UI thread, and no state changes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Cancelling in the trimmer resets it and closes the activity without removing earlier
     * outputs.
     */
    @Override
    public void onCancel() {
        videoTrimmer.reset();
        finish();
    }

    /**
     * Replaces the default back handling: removes earlier outputs except the current input, opens
     * MyCreationsActivity with CLEAR_TOP and EXTRA_FROM_VIDEO, and finishes. If the class cannot
     * be found, the exception is logged and the activity stays open.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        try {
            deleteTempFiles();
            Intent intent = new Intent(MainActivity.this, Class.forName("com.bribera.slowfastmotionsvideo.MyCreationsActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXTRA_FROM_VIDEO", true);
            MainActivity.this.startActivity(intent);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only starts a run; the first step depends on the mode, and each later step is chosen in the
     * ffmpeg callbacks.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tvSave || vId == R.id.tvapply) {

            // Earlier outputs, but for a preview that this run cuts from, are removed before new
            // paths are generated, so each run leaves at most one set of files besides it.
            deleteTempFiles();
            if (vId == R.id.tvapply) {
                isTrimMode = true;
            } else {
                isTrimMode = false;
            }
            // cbRBoth starts with the reverse, cbBoth and cbSlow with the slow clip, and cbFast
            // with the reverse alone.
            if (cbRBoth.isChecked()) {
                createReverse();
            } else if (cbBoth.isChecked() || cbSlow.isChecked()) {
                createSlow();
            } else if (cbFast.isChecked()) {
                createReverse();
            } else {
                Toast.makeText(getApplicationContext(), "Select Any Options", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Set once by initFfmpeg; the run methods call it with no null check, so they depend on
     * onCreate having called initFfmpeg.
     */
    public FfmpegHelper ffmpegHelper;

    /**
     * Executes the reverse command and chooses the next step in onSuccess. An
     * FfmpegCommandException from execute is only logged, so no dialog appears and the chain
     * stops.
     */
    public final void runReverseCommand(String[] command) {
        try {
            ffmpegHelper.execute(command, new FfmpegListener() {
                @Override
                public void onProgress(String message) {
                    MainActivity.this.progressDialog.setMessage("progress : " + message);
                }

                @Override
                public void onSuccess(String message) {
                    // cbRBoth made the reverse first, so the slow clip follows. cbBoth made it
                    // second, so the merge follows, and the dialog stays up for it.
                    if (MainActivity.this.cbRBoth.isChecked()) {
                        createSlow();
                    } else {
                        if (MainActivity.this.cbBoth.isChecked()) {
                            MainActivity.this.mergeVideos();
                            return;
                        }
                        // Reaching here means a fast-only run, and the chain ends.
                        try {
                            MainActivity.this.progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // In trim mode the reversed file is kept and reloaded into the trimmer, so
                        // a later run trims the preview: it becomes AppPaths.inputPath.
                        if (MainActivity.this.isTrimMode) {
                            AppPaths.inputPath = MainActivity.this.reversePath;
                            MainActivity.this.videoTrimmer.reset();
                            MainActivity.this.videoTrimmer.setOnTrimVideoListener(MainActivity.this);
                            MainActivity.this.videoTrimmer.setOnK4LVideoListener(MainActivity.this);
                            MainActivity.this.videoTrimmer.setVideoURI(Uri.parse(MainActivity.this.reversePath));
                            MainActivity.this.videoTrimmer.setVideoInformationVisibility(true);
                            return;
                        }
                        // Save mode ends in MyCreationsActivity and this activity finishes; the
                        // reversed file stays as the saved result.
                        MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), MyCreationsActivity.class));
                        MainActivity.this.finish();
                    }
                }

                @Override
                public void onFailure(String message) {
                    // A failed step ends the whole chain, and files already written stay until the
                    // next deleteTempFiles.
                    Log.e("onFailure ", " : " + message);
                    MainActivity.this.progressDialog.dismiss();
                    Toast.makeText(MainActivity.this, "Video could not be made", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onStop() {

                }

                @Override
                public void onStart() {
                    MainActivity.this.progressDialog.setMessage("Processing...");
                    if (!MainActivity.this.progressDialog.isShowing()) {
                        MainActivity.this.progressDialog.show();
                    }

                }
            });

        } catch (FfmpegCommandException e) {
            e.printStackTrace();
        }

    }

    /**
     * Executes the join. A success in save mode leaves only the merged file, and unlike the other
     * two runners, onStop also dismisses the dialog here.
     */
    public final void runMergeCommand(String[] command) {
        try {
            ffmpegHelper.execute(command, new FfmpegListener() {
                @Override
                public void onProgress(String message) {
                    progressDialog.setMessage("progress : " + message);
                }

                @Override
                public void onSuccess(String message) {
                    // In trim mode the intermediate files are kept and the merged file is loaded
                    // into the trimmer, as the source of a later run.
                    if (isTrimMode) {
                        AppPaths.inputPath = outputPath;
                        MainActivity.this.videoTrimmer.reset();
                        videoTrimmer.setOnTrimVideoListener(MainActivity.this);
                        videoTrimmer.setOnK4LVideoListener(MainActivity.this);
                        videoTrimmer.setVideoURI(Uri.parse(outputPath));
                        videoTrimmer.setVideoInformationVisibility(true);

                        return;
                    }
                    // Save mode keeps only the merged file: both parts were made by this run, so
                    // they are deleted with no check against AppPaths.inputPath.
                    try {
                        if (slowPath != null) {
                            File file = new File(slowPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        if (reversePath != null) {
                            File file = new File(reversePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(new Intent(getApplicationContext(), MyCreationsActivity.class));
                    finish();
                }

                @Override
                public void onFailure(String message) {
                    progressDialog.dismiss();
                }

                @Override
                public void onStop() {
                    progressDialog.dismiss();
                }

                @Override
                public void onStart() {
                    progressDialog.setMessage("Processing...");
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }

                }
            });

        } catch (FfmpegCommandException e) {
            e.printStackTrace();
        }

    }

    /**
     * Executes the slow command and chooses the next step in onSuccess. As with the reverse
     * runner, an FfmpegCommandException is only logged.
     */
    public final void runSlowCommand(String[] command) {
        try {
            ffmpegHelper.execute(command, new FfmpegListener() {
                @Override
                public void onProgress(String message) {

                    progressDialog.setMessage("progress : " + message);

                }

                @Override
                public void onSuccess(String message) {
                    // cbRBoth made the slow clip second, so the merge follows; cbBoth made it
                    // first, so createReverse follows.
                    if (cbRBoth.isChecked()) {
                        mergeVideos();
                    } else if (cbBoth.isChecked() || cbFast.isChecked()) {
                        createReverse();
                    } else {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        // Apply mode makes the slow clip the new input and reloads it, so
                        // deleteTempFiles on the next run keeps it.
                        if (isTrimMode) {
                            AppPaths.inputPath = slowPath;
                            videoTrimmer.reset();
                            videoTrimmer.setOnTrimVideoListener(MainActivity.this);
                            videoTrimmer.setOnK4LVideoListener(MainActivity.this);
                            videoTrimmer.setVideoURI(Uri.parse(slowPath));
                            videoTrimmer.setVideoInformationVisibility(true);
                            return;
                        }
                        // Save mode of a slow-only run ends in MyCreationsActivity with the slow
                        // file as the result.
                        startActivity(new Intent(getApplicationContext(), MyCreationsActivity.class));
                        finish();
                    }
                }

                @Override
                public void onFailure(String message) {
                    progressDialog.dismiss();
                    Toast.makeText(MainActivity.this, "Video could not be made", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onStop() {

                }

                @Override
                public void onStart() {
                    progressDialog.setMessage("Processing...");
                    progressDialog.show();
                }
            });

        } catch (FfmpegCommandException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: typefaces must exist before bindViews, and the helper is requested
        // before any click can start a command.
        setContentView(R.layout.slow_activity_main);
        // An empty VmPolicy replaces the process's current VM policy, so none of its checks remain
        // on.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // The starting intent must carry extras with a "uri" string, which is used below as a file
        // path. Without extras, getExtras() returns null and this line throws.
        AppPaths.inputPath = getIntent().getExtras().getString("uri");
        radioTypeface = Typeface.createFromAsset(getAssets(), "muli_bold.ttf");
        buttonTypeface = Typeface.createFromAsset(getAssets(), "muli_bold.ttf");

        bindViews();
        initFfmpeg();
        // The dialog has no title and cannot be cancelled, and each runner's onStart shows it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setCancelable(false);

        if (videoTrimmer != null) {
            videoTrimmer.setOnTrimVideoListener(this);
            videoTrimmer.setOnK4LVideoListener(this);

            try {
                File fp = new File(AppPaths.inputPath);
                String appId = this.getPackageName();
                // Tries a content URI from the app's ".provider" FileProvider. getUriForFile
                // throws for a path outside the provider's configured roots, and the raw path is
                // then parsed instead.
                Uri uriFile = FileProvider.getUriForFile(this, appId + ".provider", fp);
                videoTrimmer.setVideoURI(uriFile);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    videoTrimmer.setVideoURI(Uri.parse(AppPaths.inputPath));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // The information bar is shown whichever URI was accepted, and again after each
            // applied reload.
            videoTrimmer.setVideoInformationVisibility(true);
        }
    }
}
