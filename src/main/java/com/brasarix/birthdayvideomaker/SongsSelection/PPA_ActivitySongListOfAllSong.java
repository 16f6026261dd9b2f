/*
 * Fetches a language list and a song catalogue from a remote JSON endpoint, shows the languages as
 * a horizontal strip of thumbnails and the chosen language's songs as a list, and streams a tapped
 * song through one shared MediaPlayer with a full player and a mini player. A song can also be
 * downloaded as an mp3 into the root of external storage, then either shared through an
 * ACTION_SEND intent or handed to the image selection screen as the soundtrack. The playback path
 * is: row click or next/prev, then PrepareSongTask (prepare in the background, start on the main
 * thread), then updateProgress polling every 500 ms. Every path resets or replaces mediaPlayer
 * before PrepareSongTask runs, because setDataSource needs a player in the Idle state. Several
 * fields are shared by these paths: filteredSongs with currentPosition pick the current song,
 * playingSongId marks its row, and pendingShare decides what DownloadSongTask does when it
 * finishes.
 */
package com.brasarix.birthdayvideomaker.SongsSelection;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.brasarix.birthdayvideomaker.Activity.PPA_ImageSelectionActivity;
import com.brasarix.birthdayvideomaker.PPA_MainActivity;
import com.brasarix.birthdayvideomaker.R;
import com.brasarix.birthdayvideomaker.View.SeekBarCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.maker.core.ads.AdManager;
import app.shared.core.data.model.Language;
import core.video.maker.LoadingDialog;
import app.shared.core.data.Song;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity owns all state directly. Its inner classes are non-static, so the adapters and
 * tasks read and write these fields, most of all mediaPlayer, currentPosition and filteredSongs.
 */
public class PPA_ActivitySongListOfAllSong extends AppCompatActivity {

    public ListView listView;
    public ImageView downButton, shareButton, nextButton, prevButton, playButton, createVideoView, miniPlayButton;
    public MediaPlayer mediaPlayer;
    public TextView songNameView, miniPlayerName;
    public RelativeLayout playerLayout, miniPlayerLayout;
    @BindView(R.id.sharingpopup)
    public RelativeLayout sharingpopup;
    @BindView(R.id.rl_progressbar_main)
    public RelativeLayout rl_progressbar_main;
    @BindView(R.id.arc_progress)
    public ArcProgress arc_progress;
    public SeekBarCompat seekBar;
    /**
     * playingSongId is compared with each row's song id to style the playing row. currentPosition
     * indexes filteredSongs, not the list that is on screen.
     */
    public int playingSongId, selectedPosition, currentPosition = 0;
    public boolean suppressUpdate = false;
    /**
     * seekPosition holds the last progress reported by the seek bar, in milliseconds, and is
     * applied when the user lifts their finger.
     */
    public int stateIdle = 1, seekPosition = 0;
    public SongListAdapter songAdapter = null;
    public boolean paused;
    public String songUrl;
    /**
     * pendingShare is set to true by every share path and to false by openImageSelection and the
     * save button. DownloadSongTask reads it when it finishes to choose between sharing and making
     * a video.
     */
    public boolean firstShare = true, pendingShare;
    public TextView currentTimeView, totalTimeView;
    @BindView(R.id.TvTitle)
    public TextView TvTitle;
    public RelativeLayout playerRoot;
    public AudioManager audioManager;
    /**
     * state is compared with stateIdle in the row click handler.
     */
    public int state = stateIdle;
    @BindView(R.id.rv_category)
    public RecyclerView rv_category;
    public LanguageAdapter languageAdapter;

    public ArrayList<Language> languages = new ArrayList<>();
    /**
     * allSongs holds every song from the response, whatever its language. The list shown on screen
     * is filtered from it by languageId.
     */
    public ArrayList<Song> allSongs = new ArrayList<>();
    /**
     * filteredSongs stays null until the first call to filterSongsByLanguage. Anything that
     * indexes it with currentPosition before that call throws, and the surrounding catch blocks
     * absorb the exception.
     */
    public ArrayList<Song> filteredSongs;

    /**
     * The progress dialog is shown here and dismissed in either callback. The song list is filled
     * only when STATUS is true.
     */
    public void loadLanguagesAndSongs() {
        // The singleton dialog blocks the screen until the Volley response or error arrives. Both
        // callbacks dismiss it first.
        LoadingDialog.getInstance().show(PPA_ActivitySongListOfAllSong.this);
        String url = PPA_MainActivity.songsApiUrl + "MyApps";

        Volley.newRequestQueue(PPA_ActivitySongListOfAllSong.this).add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LoadingDialog.getInstance().dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    // When STATUS is false, the dialog is dismissed and nothing is shown. A
                    // missing key or a wrong value type throws JSONException, which is only
                    // logged.
                    if (jsonObject.getBoolean("STATUS")) {
                        // New lists replace the old ones, so a repeated load does not append
                        // duplicates.
                        languages = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("Langauge");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            languages.add(new Language(jsonArray.getJSONObject(i).getInt("langauge_id"), jsonArray.getJSONObject(i).getString("langauge_name"), jsonArray.getJSONObject(i).getString("langauge_thumb_url")));
                            Log.e("Lan_name", "" + jsonArray.getJSONObject(i).getString("langauge_name"));
                        }

                        allSongs = new ArrayList<>();
                        JSONArray songsArray = jsonObject.getJSONArray("Songs");
                        for (int j = 0; j < songsArray.length(); j++) {
                            Song s = new Song();
                            s.id = songsArray.getJSONObject(j).getInt("songs_id");
                            s.languageId = songsArray.getJSONObject(j).getInt("songs_langauge_id");
                            s.title = songsArray.getJSONObject(j).getString("songs_title");
                            s.url = songsArray.getJSONObject(j).getString("songs_url");
                            allSongs.add(s);
                            Log.e("Song_name", "" + songsArray.getJSONObject(j).getString("songs_title"));

                        }

                        // The adapter receives the same list object as the languages field.
                        // Positions tapped in the strip therefore index the list that
                        // filterSongsByLanguage reads.
                        languageAdapter = new LanguageAdapter(PPA_ActivitySongListOfAllSong.this, languages);
                        rv_category.setLayoutManager(new LinearLayoutManager(PPA_ActivitySongListOfAllSong.this, RecyclerView.HORIZONTAL, false));
                        rv_category.setAdapter(languageAdapter);

                        // Shows the songs of the first language. This needs at least one language
                        // entry, because index 0 is read, and an IndexOutOfBoundsException is not
                        // caught by the JSONException handler.
                        filterSongsByLanguage(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoadingDialog.getInstance().dismiss();
                Toast.makeText(PPA_ActivitySongListOfAllSong.this, "Songs could not be loaded", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Both overrides return empty maps, so the GET request carries no extra headers and no
            // form parameters.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<>();
            }

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<>();
            }

        });
    }

    /**
     * Looks up every player view and attaches all player listeners. It must run after
     * setContentView, and before any song is loaded, because the row and task callbacks use these
     * fields.
     */
    @SuppressLint("WrongConstant")
    public void bindViews() {
        listView = findViewById(R.id.listview);
        LinearLayout tab = findViewById(R.id.tab);
        tab.setVisibility(View.VISIBLE);
        totalTimeView = findViewById(R.id.totaltime);
        currentTimeView = findViewById(R.id.currenttime);
        playerLayout = findViewById(R.id.player);
        miniPlayerLayout = findViewById(R.id.rlminiplayer);
        miniPlayButton = findViewById(R.id.miniplayerplay);
        miniPlayerName = findViewById(R.id.miniplayername);
        downButton = findViewById(R.id.imgdown);
        shareButton = findViewById(R.id.imgshare);
        prevButton = findViewById(R.id.imgpre);
        nextButton = findViewById(R.id.imgnext);
        playButton = findViewById(R.id.imgplay);
        songNameView = findViewById(R.id.txtsongname);
        createVideoView = findViewById(R.id.iv_create_video);
        seekBar = findViewById(R.id.materialSeekBar);
        // playerRoot and playerLayout are found by the same id, so the animation and the
        // visibility changes act on one view.
        playerRoot = findViewById(R.id.player);
        // Slide down the player
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerRoot.startAnimation(AnimationUtils.loadAnimation(PPA_ActivitySongListOfAllSong.this, R.anim.slidedown));
                // The 300 ms delay lets the slide-down animation play before the view is hidden.
                // Hiding it at once would cut the animation off.
                new Handler().postDelayed(new Runnable() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void run() {
                        playerLayout.setVisibility(View.GONE);
                    }
                }, 300);
            }
        });
        miniPlayerLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                playerLayout.setVisibility(View.VISIBLE);
                playerRoot.startAnimation(AnimationUtils.loadAnimation(PPA_ActivitySongListOfAllSong.this, R.anim.slideup));
            }
        });
        // Shares the current song's mp3. If the file is not on disk yet, it is downloaded first;
        // because pendingShare is true, DownloadSongTask then calls callshare, which finds the
        // file and opens the chooser.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                try {
                    songUrl = filteredSongs.get(currentPosition).getUrl();
                    pendingShare = true;
                    String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                    String name = filteredSongs.get(currentPosition).getTitle();
                    // songFile throws IOException for a title that would resolve outside the
                    // storage root. The catch below only prints it, so nothing is shared.
                    File exportFile = songFile(extStorageDirectory, name);
                    if (exportFile.exists()) {
                        // The authority must match a FileProvider declared for this package. A
                        // content URI is passed instead of a file path so that the receiving app
                        // can open the file through the grant flag added below.
                        Uri uri = FileProvider.getUriForFile(PPA_ActivitySongListOfAllSong.this, getPackageName() + ".provider", exportFile);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setType("audio/*");
                        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(intent, "Share audio File"));

                    } else {
                        new DownloadSongTask().execute(filteredSongs.get(currentPosition).getUrl());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Toggles playback and keeps both play buttons showing the same icon. The list is then
        // redrawn, because getView styles the playing row only while mediaPlayer.isPlaying() is
        // true.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int resID;
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    paused = true;
                    resID = R.mipmap.playerplay;
                    playButton.setImageResource(resID);
                } else {
                    mediaPlayer.start();
                    paused = false;
                    resID = R.mipmap.playerpause;
                    playButton.setImageResource(resID);

                }
                miniPlayButton.setImageResource(resID);

                songAdapter.notifyDataSetChanged();
            }
        });
        // Does the same as the full player's button, so either control leaves both views in step.
        miniPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int resID;
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    paused = true;
                    resID = R.mipmap.playerplay;
                    playButton.setImageResource(resID);
                } else {
                    mediaPlayer.start();
                    paused = false;
                    resID = R.mipmap.playerpause;
                    playButton.setImageResource(resID);
                }
                miniPlayButton.setImageResource(resID);
                songAdapter.notifyDataSetChanged();
            }
        });
        // cycleAdCounter runs on every press, even when the list has no next song.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                cycleAdCounter();
                try {
                    // The bounds check uses size, not size minus one. With 5 songs and
                    // currentPosition 4, 5 > 5 is false, so the toast is shown and the player is
                    // left alone.
                    if (filteredSongs.size() > currentPosition + 1) {
                        // The old player is freed; a new MediaPlayer starts out Idle, which
                        // setDataSource in PrepareSongTask requires. The URL, both titles and
                        // selectedPosition all read currentPosition + 1, so the increment must
                        // stay last.
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = new MediaPlayer();
                        songAdapter.notifyDataSetChanged();
                        new PrepareSongTask().execute(filteredSongs.get(currentPosition + 1).getUrl());
                        playButton.setImageResource(R.mipmap.playerpause);
                        miniPlayButton.setImageResource(R.mipmap.playerpause);
                        songNameView.setText(filteredSongs.get(currentPosition + 1).getTitle());
                        miniPlayerName.setText(filteredSongs.get(currentPosition + 1).getTitle());
                        selectedPosition = currentPosition + 1;
                        playingSongId = filteredSongs.get(currentPosition + 1).id;
                        currentPosition++;
                    } else {
                        Toast.makeText(PPA_ActivitySongListOfAllSong.this, "This is Last song", Toast.LENGTH_SHORT).show();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
        // Mirrors the next button, stepping backwards through filteredSongs. The decrement comes
        // last because every read above it uses currentPosition - 1.
        prevButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                cycleAdCounter();
                try {
                    // At position 0 there is nothing earlier, so only the toast is shown.
                    if (currentPosition > 0) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = new MediaPlayer();
                        songAdapter.notifyDataSetChanged();
                        new PrepareSongTask().execute(filteredSongs.get(currentPosition - 1).getUrl());
                        songNameView.setText(filteredSongs.get(currentPosition - 1).getTitle());
                        miniPlayerName.setText(filteredSongs.get(currentPosition - 1).getTitle());
                        playButton.setImageResource(R.mipmap.playerpause);
                        miniPlayButton.setImageResource(R.mipmap.playerpause);
                        selectedPosition = currentPosition - 1;
                        playingSongId = filteredSongs.get(currentPosition - 1).id;
                        currentPosition--;
                    } else {
                        Toast.makeText(PPA_ActivitySongListOfAllSong.this, "This is First song", Toast.LENGTH_SHORT).show();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
        // The video screen opens only from the ad callback. openImageSelection then either uses
        // the mp3 on disk or downloads it first.
        createVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance().showInterstitialAd(PPA_ActivitySongListOfAllSong.this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete() {
                        openImageSelection(currentPosition);

                    }
                });


            }
        });
    }

    public int adCounter = 0;

    /**
     * Counts presses from 0 to 2 and wraps on the third. For example: 0, then 1, then 2, then 0
     * again.
     */
    public void cycleAdCounter() {
        adCounter++;
        if (adCounter == 3) {
            adCounter = 0;
        }
    }

    /**
     * A single Runnable instance is kept so that handler.removeCallbacks can cancel the exact
     * callback that updateProgress posts.
     */
    public Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            updateProgress();
        }
    };

    public Handler handler = new Handler();

    /**
     * Copies the player position, in milliseconds, into the seek bar and the elapsed-time label,
     * then reposts itself 500 ms later. Once the seek bar's max is set to the duration, the two
     * stay on the same scale. If a call throws, for example on a released player, the repost is
     * skipped and the loop ends.
     */
    public void updateProgress() {
        try {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
            handler.postDelayed(progressUpdater, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds <baseDir>/<title>.mp3 and rejects any title whose canonical path leaves baseDir.
     * Example: with base /s/0, the title "a" gives /s/0/a.mp3 and passes. The title "../x"
     * resolves to /s/x.mp3 and throws.
     */
    public static File songFile(String baseDir, String title) throws IOException {
        File base = new File(baseDir);
        File file = new File(base, title + ".mp3");
        String basePath = base.getCanonicalPath();
        // A separator is appended before the prefix test, so a sibling such as /s/0abc/a.mp3 does
        // not pass as being inside /s/0.
        if (!file.getCanonicalPath().startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
            throw new IOException("Invalid song title: " + title);
        }
        return file;
    }

    /**
     * Formats milliseconds as [h:]m:ss. Only the seconds are zero-padded. Example: 3,725,000 gives
     * hours 1, remainder 125,000, minutes 2 and seconds 5, so the result is "1:2:05". 65,000 gives
     * "1:05", and 0 gives "0:00".
     */
    public String formatTime(long milliseconds) {
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String time;
        // The hour part appears only for one hour or more; shorter times start straight with the
        // minutes.
        time = hours > 0 ? "" + hours + ":" : "";
        time += minutes + ":";
        time += seconds < 10 ? "0" + seconds : seconds;
        return time;
    }


    /**
     * Shares the current song's mp3 with the one app named by setPackage. If that app is not
     * installed, startActivity throws and the catch shows the "not found" toast. A failed path
     * check shows the same toast.
     */
    @SuppressLint("WrongConstant")
    public void callfb() {
        try {
            allSongs.get(currentPosition).getUrl();
            pendingShare = true;
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            String name = filteredSongs.get(currentPosition).getTitle();
            File exportFile = songFile(extStorageDirectory, name);
            // When the file is not there yet, the download runs first, and its completion handler
            // then shares through the general chooser, not this app.
            if (exportFile.exists()) {
                Uri uri = FileProvider.getUriForFile(PPA_ActivitySongListOfAllSong.this, getPackageName() + ".provider", exportFile);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("audio/*");
                intent.putExtra(Intent.EXTRA_TEXT, "Share Audio");
                intent.setPackage("com.facebook.katana");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(intent);
            } else {
                new DownloadSongTask().execute(filteredSongs.get(currentPosition).getUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PPA_ActivitySongListOfAllSong.this, "Facebook App not found.Please intsall it", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like callfb, differing only in the target package set on the intent and in the toast
     * text.
     */
    @SuppressLint("WrongConstant")
    public void callinsta() {
        try {
            allSongs.get(currentPosition).getUrl();
            pendingShare = true;
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            String name = filteredSongs.get(currentPosition).getTitle();
            File exportFile = songFile(extStorageDirectory, name);
            if (exportFile.exists()) {
                Uri uri = FileProvider.getUriForFile(PPA_ActivitySongListOfAllSong.this, getPackageName() + ".provider", exportFile);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("audio/*");
                intent.putExtra(Intent.EXTRA_TEXT, "Share Audio");
                intent.setPackage("com.instagram.android");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(intent);
            } else {
                new DownloadSongTask().execute(filteredSongs.get(currentPosition).getUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PPA_ActivitySongListOfAllSong.this, "Instagram App not found.Please intsall it", Toast.LENGTH_SHORT).show();
        }
    }




    /**
     * Exposes the back action as a plain method.
     */
    public void callonback() {
        onBackPressed();
    }

    /**
     * Shares the current song through the system chooser. DownloadSongTask calls this when a
     * share-triggered download completes, because by then the file exists and the first branch is
     * taken.
     */
    @SuppressLint("WrongConstant")
    public void callshare() {
        try {
            allSongs.get(currentPosition).getUrl();
            pendingShare = true;
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            String name = filteredSongs.get(currentPosition).getTitle();
            File exportFile = songFile(extStorageDirectory, name);
            if (exportFile.exists()) {
                Uri uri = FileProvider.getUriForFile(PPA_ActivitySongListOfAllSong.this, getPackageName() + ".provider", exportFile);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("audio/*");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share audio File"));

            } else {
                new DownloadSongTask().execute(filteredSongs.get(currentPosition).getUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like callfb, differing only in the target package set on the intent and in the toast
     * text.
     */
    @SuppressLint("WrongConstant")
    public void callwhtup() {

        try {
            allSongs.get(currentPosition).getUrl();
            pendingShare = true;
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            String name = filteredSongs.get(currentPosition).getTitle();
            File exportFile = songFile(extStorageDirectory, name);
            if (exportFile.exists()) {
                Uri uri = FileProvider.getUriForFile(PPA_ActivitySongListOfAllSong.this, getPackageName() + ".provider", exportFile);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("audio/*");
                intent.putExtra(Intent.EXTRA_TEXT, "Share Audio");
                intent.setPackage("com.whatsapp");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(intent);
            } else {
                new DownloadSongTask().execute(filteredSongs.get(currentPosition).getUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PPA_ActivitySongListOfAllSong.this, "Whatsapp App not found.Please intsall it", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Loads a URL into the shared mediaPlayer and starts it. The caller must leave the player in
     * the Idle state, reset or new, before calling execute, or setDataSource throws
     * IllegalStateException. That exception is not among the ones caught here.
     */
    public class PrepareSongTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Runs off the main thread. A bad URI or an I/O failure while setting the source, or a
         * failed prepare(), returns false. Looping is set here, so a loaded song repeats until it
         * is replaced.
         */
        @Override
        public Boolean doInBackground(String... urls) {
            try {
                // The URL is streamed; nothing is written to disk. Only urls[0] is used.
                mediaPlayer.setDataSource(urls[0]);
                mediaPlayer.setLooping(true);
            } catch (IllegalArgumentException e) {
                Log.d("IllegarArgument", e.getMessage());
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            try {
                // A synchronous prepare is acceptable here because doInBackground runs on a worker
                // thread; on the main thread it would block the UI while the stream buffers.
                mediaPlayer.prepare();
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(Boolean isPrepared) {
            // The next and prev buttons were disabled in onPreExecute and are re-enabled on both
            // outcomes, so a failed load does not leave them locked.
            super.onPostExecute(isPrepared);
            rl_progressbar_main.setVisibility(View.GONE);
            if (!isPrepared) {
                nextButton.setEnabled(true);
                prevButton.setEnabled(true);
                Toast.makeText(PPA_ActivitySongListOfAllSong.this, "Song could not be played", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                mediaPlayer.start();
                nextButton.setEnabled(true);
                prevButton.setEnabled(true);
                // The seek bar's max becomes the duration in milliseconds, matching the positions
                // that updateProgress writes into it.
                seekBar.setMax(mediaPlayer.getDuration());
                totalTimeView.setText(formatTime(mediaPlayer.getDuration()));
                // The listener is replaced on every successful load. Progress changes are only
                // recorded, and the seek runs once, when tracking stops. A drag therefore issues
                // one seekTo rather than one per step.
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        mediaPlayer.seekTo(seekPosition);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        seekPosition = progress;
                    }
                });
                // Starts the 500 ms polling loop. Any exception in this block, such as a player
                // that is no longer prepared, is swallowed, and the list is still redrawn below.
                updateProgress();
            } catch (Exception ex) {
            }
            songAdapter.notifyDataSetChanged();


        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            rl_progressbar_main.setVisibility(View.VISIBLE);
            nextButton.setEnabled(false);
            prevButton.setEnabled(false);

        }

    }

    /**
     * Consumes both volume keys on key down and key up, so the default handling never runs. Only
     * key down changes the volume, and each press makes both calls: one on the suggested stream
     * and one on the music stream, which also shows the volume panel.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                }
                return true;
            // Every other key goes through the normal dispatch, which still reaches onKeyDown.
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Downloads a song URL to <storage root>/<title>.mp3, showing progress in the arc view inside
     * the sharing popup. The file name comes from filteredSongs at currentPosition, so that index
     * must still point at the wanted song when the task runs.
     */
    public class DownloadSongTask extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... strings) {
            File file = null;
            try {
                URL url = new URL(strings[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // The percentage below divides by this value. A length of 0 throws
                // ArithmeticException, which falls into the catch and deletes the file.
                int len = connection.getContentLength();
                BufferedInputStream inputStream = new BufferedInputStream(url.openStream(), 8192);
                String name = filteredSongs.get(currentPosition).getTitle();
                file = songFile(Environment.getExternalStorageDirectory().toString(), name);
                FileOutputStream outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                long downloaded = 0;
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    downloaded += count;
                    // Example: 512,000 of 1,024,000 bytes gives 51,200,000 / 1,024,000 = 50. The
                    // value travels as a String and is parsed back in onProgressUpdate.
                    publishProgress("" + (int) ((downloaded * 100) / len));
                    outputStream.write(buffer, 0, count);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                return file.getPath();
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                // A part of the song must not pass for the song later.
                if (file != null) {
                    file.delete();
                }
            }
            return null;
        }

        /**
         * Runs on the main thread with the percentage that publishProgress sent.
         */
        @Override
        public void onProgressUpdate(String... values) {
            arc_progress.setProgress(Integer.parseInt(values[0]));
        }

        /**
         * Runs after the download attempt; s is null when it failed.
         */
        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String s) {
            sharingpopup.setVisibility(View.GONE);
            // A null result means the download failed. The popup is already hidden, and neither
            // sharing nor image selection follows.
            if (s == null) {
                Toast.makeText(PPA_ActivitySongListOfAllSong.this, "Song could not be downloaded", Toast.LENGTH_SHORT).show();
                return;
            }
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File exportFile;
            try {
                // The path is rebuilt from the current title rather than taken from s. If
                // currentPosition moved during the download, this can name a different file.
                exportFile = songFile(extStorageDirectory, filteredSongs.get(currentPosition).getTitle());
            } catch (IOException e) {
                Log.e("Error: ", e.getMessage());
                return;
            }
            String path = exportFile.getPath();
            FileProvider.getUriForFile(PPA_ActivitySongListOfAllSong.this, getPackageName() + ".provider", exportFile);
            // Asks the media scanner to index the new mp3 so that other apps see it. Both client
            // callbacks are empty, so the result is not waited on.
            MediaScannerConnection.scanFile(PPA_ActivitySongListOfAllSong.this, new String[]{path}, new String[]{"audio/mp3"}, new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {

                }
            });

            // A share button started the download: the song is shared, not made into a video.
            if (pendingShare) {
                callshare();
                return;
            }
            // With pendingShare false, the downloaded path is handed to the image selection screen
            // through static fields on PPA_MainActivity, the same way openImageSelection does when
            // the file already exists.
            PPA_MainActivity.selectedSong = exportFile.getAbsolutePath();
            PPA_MainActivity.isLyricalMode = true;
            startActivity(new Intent(PPA_ActivitySongListOfAllSong.this, PPA_ImageSelectionActivity.class));

        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            // The popup and the progress are reset before each download, so a second download does
            // not start from the last percentage.
            super.onPreExecute();
            sharingpopup.setVisibility(View.VISIBLE);
            arc_progress.setProgress(0);
        }
    }


    /**
     * Sends the song at pos to the video flow. An existing mp3 is used at once; otherwise it is
     * downloaded, and DownloadSongTask finishes the hand-off because pendingShare is cleared here.
     * Any exception, including an index out of range, is only printed.
     */
    @SuppressLint("WrongConstant")
    public void openImageSelection(final int pos) {
        try {
            filteredSongs.get(pos).getUrl();
            pendingShare = false;
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            String name = filteredSongs.get(pos).getTitle();
            File exportFile = songFile(extStorageDirectory, name);
            // Reusing the file on disk avoids downloading the same title again. A file with the
            // same title, whatever its origin, counts as the song.
            if (exportFile.exists()) {
                PPA_MainActivity.selectedSong = exportFile.getAbsolutePath();
                PPA_MainActivity.isLyricalMode = true;
                startActivity(new Intent(PPA_ActivitySongListOfAllSong.this, PPA_ImageSelectionActivity.class));

            } else {
                new DownloadSongTask().execute(filteredSongs.get(pos).getUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the visible list with the songs whose languageId equals the id of the language at
     * langPos. Example: if languages[1].id is 7, only songs with languageId 7 are shown. An empty
     * match gives an empty list, with no error.
     */
    public void filterSongsByLanguage(int langPos) {
        ArrayList<Song> shown = new ArrayList<>();
        for (int j = 0; j < allSongs.size(); j++) {
            // langPos indexes the languages list, so it must be in range; the strip passes adapter
            // positions, and the initial load passes 0.
            if (languages.get(langPos).id == allSongs.get(j).languageId) {

                shown.add(allSongs.get(j));
            }
        }
        // filteredSongs is the list currentPosition indexes: the first one shown, then the one
        // whose row was tapped, so the player goes on with its own song after a language change.
        if (filteredSongs == null) {
            filteredSongs = shown;
        }

        // A new adapter is built for every filter. It copies the list it is given, so later
        // changes to that list do not reach the visible rows.
        songAdapter = new SongListAdapter(this, R.layout.layout_list_item1, shown);
        listView.setAdapter(songAdapter);

    }

    /**
     * Order matters here. ButterKnife must bind before TvTitle is used, and mediaPlayer must exist
     * before any listener or task touches it. bindViews must run before the request, because its
     * response fills listView and rv_category.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppa_activty_allsong);

        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
        // Fills the @BindView fields. Before this call, sharingpopup, arc_progress, TvTitle and
        // rv_category are null.
        ButterKnife.bind(this);
        TvTitle.setText("Birthday Song");

        // A new MediaPlayer starts in the Idle state, which the first PrepareSongTask requires.
        mediaPlayer = new MediaPlayer();
        bindViews();

        loadLanguagesAndSongs();

        // Starts loading an ad and fills the two native ad views from the layout.
        AdManager.getInstance().loadAd(PPA_ActivitySongListOfAllSong.this);
        AdManager.getInstance().showNativeAd(PPA_ActivitySongListOfAllSong.this,
                findViewById(R.id.fl_adplaceholder),
                findViewById(R.id.native_ad_containers3));

    }


    /**
     * Pauses playback when the screen leaves the foreground and switches both buttons to the play
     * icon. The progress loop keeps posting, and the paused field is not changed here.
     */
    @Override
    public void onPause() {
        super.onPause();
        int resID;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            resID = R.mipmap.playerplay;
            playButton.setImageResource(resID);
            miniPlayButton.setImageResource(resID);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Frees the player's native resources. Any further use of mediaPlayer after this throws
     * IllegalStateException.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }

    /**
     * Back first closes the full player if it is open, and only leaves the screen when it is
     * already hidden. The method returns true for every key code, so all keys that reach it are
     * consumed.
     */
    @SuppressLint("WrongConstant")
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                // Hides the player with the same slide-down and 300 ms delay as the down button.
                if (playerLayout.getVisibility() == View.VISIBLE) {
                    playerRoot.startAnimation(AnimationUtils.loadAnimation(PPA_ActivitySongListOfAllSong.this, R.anim.slidedown));
                    new Handler().postDelayed(new Runnable() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void run() {
                            playerLayout.setVisibility(View.GONE);
                        }
                    }, 300);
                } else {
                    // Removes the pending progress callback before leaving, so the handler no
                    // longer posts updateProgress for this screen.
                    handler.removeCallbacks(progressUpdater);
                    onBackPressed();

                }

                return true;
        }

        return true;
    }


    /**
     * Lists songs for the current filter. Each row's click handler plays, shares, saves or turns
     * its song into a video, all through the activity's shared fields.
     */
    public class SongListAdapter extends ArrayAdapter<Song> {
        public ArrayList<Song> songs = new ArrayList<>();

        public SongListAdapter(Context context, int textViewResourceId, ArrayList<Song> objects) {
            super(context, textViewResourceId, objects);
            // The adapter keeps its own copy of the list, and getCount and getView read songs. A
            // row click can hand this copy to filteredSongs.
            songs.addAll(objects);
        }

        @Override
        public int getCount() {
            return songs.size();
        }

        @SuppressLint("ResourceType")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Every call inflates a new row and ignores convertView, so rows are never reused and
            // all listeners are attached anew.
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Log.v("ConvertView", String.valueOf(position));
            convertView = inflater.inflate(R.layout.layout_list_item, null);

            final TextView songView = convertView.findViewById(R.id.title);
            final ImageView songButton = convertView.findViewById(R.id.imgview);
            ImageView playbtn = convertView.findViewById(R.id.btn_play);
            ImageView shareButton = convertView.findViewById(R.id.share);
            ImageView saveButton = convertView.findViewById(R.id.save);
            ImageView musicIcon = convertView.findViewById(R.id.music);
            ImageView imageView_cell = convertView.findViewById(R.id.img_cell);
            TextView textView_subtitle = convertView.findViewById(R.id.subtitle);
            Button btn_createVideo = convertView.findViewById(R.id.btn_create);

            shareButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            // Picks the play and music icons by position mod 10. Positions 0 to 5 each get their
            // own pair, and 6 to 9 repeat the pairs of 0 to 3. Example: position 13 gives 3, so
            // play4 and headphone4.
            switch (position % 10) {
                case 0:
                    playbtn.setImageResource(R.mipmap.l_play);
                    musicIcon.setImageResource(R.mipmap.headphone1);
                    break;
                case 1:
                    playbtn.setImageResource(R.mipmap.play2);
                    musicIcon.setImageResource(R.mipmap.music);
                    break;
                case 2:
                    playbtn.setImageResource(R.mipmap.play3);
                    musicIcon.setImageResource(R.mipmap.headphone3);
                    break;
                case 3:
                    playbtn.setImageResource(R.mipmap.play4);
                    musicIcon.setImageResource(R.mipmap.headphone4);
                    break;
                case 4:
                    playbtn.setImageResource(R.mipmap.play5);
                    musicIcon.setImageResource(R.mipmap.headphone5);
                    break;
                case 5:
                    playbtn.setImageResource(R.mipmap.play6);
                    musicIcon.setImageResource(R.mipmap.headphone6);
                    break;
                case 6:
                    playbtn.setImageResource(R.mipmap.l_play);
                    musicIcon.setImageResource(R.mipmap.headphone1);
                    break;
                case 7:
                    playbtn.setImageResource(R.mipmap.play2);
                    musicIcon.setImageResource(R.mipmap.music);
                    break;
                case 8:
                    playbtn.setImageResource(R.mipmap.play3);
                    musicIcon.setImageResource(R.mipmap.headphone3);

                    break;
                case 9:
                    playbtn.setImageResource(R.mipmap.play4);
                    musicIcon.setImageResource(R.mipmap.headphone4);
                    break;
                case 10:
                    playbtn.setImageResource(R.mipmap.play5);
                    musicIcon.setImageResource(R.mipmap.headphone5);
                    break;
            }


            // The playing-row styling below is skipped whenever suppressUpdate is true. It is also
            // skipped while nothing is playing, and the row then keeps the layout's default
            // visibilities.
            if (suppressUpdate) {
                // pass
            } else if (mediaPlayer.isPlaying()) {
                // Matching is by song id rather than position, so the playing song is still marked
                // after a language switch changes the positions.
                if (playingSongId == songs.get(position).id) {
                    playbtn.setImageResource(R.mipmap.l_pause);
                    shareButton.setVisibility(View.GONE);
                    musicIcon.setVisibility(View.GONE);
                    imageView_cell.setVisibility(View.VISIBLE);
                    btn_createVideo.setVisibility(View.VISIBLE);
                } else {
                    imageView_cell.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                    musicIcon.setVisibility(View.VISIBLE);
                    btn_createVideo.setVisibility(View.GONE);
                }
            }

            // The row click either reopens the full player for the song already playing, or stops
            // what is playing and loads this row's song.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cycleAdCounter();
                    // While a song plays, tapping the same song only opens the player without
                    // restarting it. Tapping a different song falls through to a reset and a new
                    // load.
                    if (mediaPlayer.isPlaying()) {
                        if (playingSongId == songs.get(position).id && state == stateIdle) {
                            playerLayout.setVisibility(View.VISIBLE);
                            playerRoot.startAnimation(AnimationUtils.loadAnimation(PPA_ActivitySongListOfAllSong.this, R.anim.slideup));
                            return;
                        } else {
                            state = stateIdle;
                            imageView_cell.setVisibility(View.VISIBLE);
                            shareButton.setVisibility(View.VISIBLE);
                            musicIcon.setVisibility(View.GONE);
                            selectedPosition = position;
                            songAdapter.notifyDataSetChanged();
                            // reset returns the player to the Idle state, which setDataSource in
                            // PrepareSongTask needs. The old progress loop is removed before the
                            // new one starts.
                            mediaPlayer.reset();
                            handler.removeCallbacks(progressUpdater);
                            new PrepareSongTask().execute(songs.get(position).getUrl());
                            // From here on, next and prev walk this adapter's list, and
                            // currentPosition indexes it.
                            filteredSongs = songs;
                            currentPosition = position;
                            songNameView.setText(songs.get(currentPosition).getTitle());
                            playingSongId = songs.get(position).id;
                        }
                        miniPlayerName.setText(songs.get(position).getTitle());
                        playerLayout.setVisibility(View.VISIBLE);
                        miniPlayerLayout.setVisibility(View.VISIBLE);
                        playerRoot.startAnimation(AnimationUtils.loadAnimation(PPA_ActivitySongListOfAllSong.this, R.anim.slideup));
                    } else {
                        state = stateIdle;
                        imageView_cell.setVisibility(View.VISIBLE);
                        shareButton.setVisibility(View.VISIBLE);
                        musicIcon.setVisibility(View.GONE);
                        playbtn.setImageResource(R.mipmap.l_pause);
                        imageView_cell.setVisibility(View.VISIBLE);
                        mediaPlayer.reset();
                        songAdapter.notifyDataSetChanged();
                        handler.removeCallbacks(progressUpdater);
                        new PrepareSongTask().execute(songs.get(position).getUrl());
                        filteredSongs = songs;
                        currentPosition = position;
                        selectedPosition = position;
                        songNameView.setText(songs.get(currentPosition).getTitle());
                        playingSongId = songs.get(position).id;
                        miniPlayerName.setText(songs.get(position).getTitle());
                        playerLayout.setVisibility(View.VISIBLE);
                        miniPlayerLayout.setVisibility(View.VISIBLE);
                        playerRoot.startAnimation(AnimationUtils.loadAnimation(PPA_ActivitySongListOfAllSong.this, R.anim.slideup));
                    }


                }
            });
            songView.setText(songs.get(position).getTitle());

            // Queues the song URL with the system DownloadManager using a default request. The
            // system picks the storage location and the notification, independent of songFile.
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    songUrl = songs.get(position).getUrl();
                    pendingShare = false;
                    DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(songs.get(position).getUrl()));
                    downloadManager.enqueue(request);
                    Toast.makeText(PPA_ActivitySongListOfAllSong.this, "start Downloading..", Toast.LENGTH_SHORT).show();

                }
            });
            // Shares an mp3 that is already on disk, or downloads it first. With pendingShare
            // true, the download then ends in callshare.
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        songUrl = songs.get(position).getUrl();
                        pendingShare = true;
                        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                        String name = filteredSongs.get(currentPosition).getTitle();
                        File exportFile = songFile(extStorageDirectory, name);
                        if (exportFile.exists()) {
                            if (firstShare != true) {
                                firstShare = true;
                                Uri uri = FileProvider.getUriForFile(PPA_ActivitySongListOfAllSong.this, getPackageName() + ".provider", exportFile);
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                intent.setType("audio/*");
                                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(Intent.createChooser(intent, "Share audio File"));


                            } else {
                                Uri uri = FileProvider.getUriForFile(PPA_ActivitySongListOfAllSong.this, getPackageName() + ".provider", exportFile);
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                intent.setType("audio/*");
                                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(Intent.createChooser(intent, "Share audio File"));

                            }
                        } else {
                            // This row's URL is downloaded, and DownloadSongTask names the file
                            // after filteredSongs at currentPosition.
                            new DownloadSongTask().execute(songs.get(position).getUrl());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
            // The create-video button is visible only on the playing row, and it passes this row's
            // position to openImageSelection.
            btn_createVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openImageSelection(position);
                }
            });

            return convertView;
        }


    }

    /**
     * Shows language thumbnails in the horizontal strip. A tap re-filters the song list through
     * the activity.
     */
    public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
        public LayoutInflater inflater;
        public ArrayList<Language> languages;
        public PPA_ActivitySongListOfAllSong activity;


        public LanguageAdapter(PPA_ActivitySongListOfAllSong activity, ArrayList<Language> languages) {
            this.activity = activity;
            // Stores the list reference, not a copy, so item positions line up with the activity's
            // languages list.
            this.languages = languages;
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getItemCount() {
            return languages.size();
        }

        @Override
        public void onBindViewHolder(LanguageViewHolder holder, final int position) {
            // Glide loads each thumbnail from its URL into the row's image, asynchronously and
            // bound to the activity.
            Glide.with(activity).load(languages.get(position).thumbUrl).into(holder.thumbView);

            holder.thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row is bound, so the tap filters by the
                    // language that was at that position when bound.
                    activity.filterSongsByLanguage(position);
                }
            });
        }

        @Override
        public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates with attachToRoot false, as a RecyclerView requires; the RecyclerView
            // attaches the row itself.
            View view = inflater.inflate(R.layout.adepter_language, viewGroup, false);
            return new LanguageViewHolder(view);
        }

        public class LanguageViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbView;


            public LanguageViewHolder(View itemView) {
                super(itemView);
                thumbView = itemView.findViewById(R.id.iv_lan);
            }
        }
    }

}
