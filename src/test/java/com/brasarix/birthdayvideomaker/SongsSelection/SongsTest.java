/*
 * Robolectric tests run the song list, language and song-selection screens against a local songs
 * API server that serves a temp folder of small fake mp3 files and one thumbnail. setUp writes
 * that folder, starts the server, points the app's static API URL at it and fakes media durations.
 * It also clears process-wide caches that would otherwise leak from one test into the next.
 * Replies arrive off the main thread, so tests poll with waitFor, which idles the main looper
 * between checks. The main activity's static fields (selected song, lyrical mode, API URL) carry
 * results between screens, and several tests assert on them.
 */
package com.brasarix.birthdayvideomaker.SongsSelection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.brasarix.birthdayvideomaker.Activity.PPA_ImageSelectionActivity;
import com.brasarix.birthdayvideomaker.PPA_MainActivity;
import com.brasarix.birthdayvideomaker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.shared.core.songs.RequestQueueManager;
import com.sun.net.httpserver.HttpServer;
import core.video.maker.LoadingDialog;
import songsapi.SongsApiServer;

/** The song screens against the songs API stand-in on 127.0.0.1 (English: A, B; Hindi: C, D). */
@RunWith(RobolectricTestRunner.class)
public class SongsTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server.
     */
    SongsApiServer server;
    /**
     * Holds one subfolder per language with its song files, per the class comment: English has A
     * and B, Hindi has C and D.
     */
    File folder;

    @Before
    public void setUp() throws Exception {
        // A fresh directory for each test keeps a song deleted in one test from missing in the
        // next.
        folder = Files.createTempDirectory("songs").toFile();
        write("English/A Song.mp3", "song A");
        write("English/B Song.mp3", "song B");
        write("Hindi/C Song.mp3", "song C");
        write("Hindi/D Song.mp3", "song D");
        // Only English gets a thumbnail; the language test waits for it to appear in the first
        // tile.
        Bitmap thumb = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "English/thumb.png"))) {
            thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server = new SongsApiServer(folder, 0);
        // The screens read the API address from this static field, so it must be set before any
        // song screen is built.
        PPA_MainActivity.songsApiUrl = server.url();
        // The device player decodes nothing here: every song lasts 65 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        // FileProvider caches its roots per process; each test has another storage folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Each test brings a new application: its queue is the app's own.
        RequestQueueManager.instance = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Parent folders are created first, so the first song written into a language also creates
     * that language's folder.
     */
    void write(String name, String text) throws Exception {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    /**
     * The loop checks every 20 ms and idles the main looper each time, so callbacks posted from
     * background replies can run. It fails with "timed out" once 15000 ms have passed.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static String[] titles(ListView list) {
        // Each row is built from the adapter with a null convertView, so the titles can be read
        // without any layout pass.
        String[] titles = new String[list.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString();
        }
        return titles;
    }

    static Intent nextStarted(Activity activity) {
        // This consumes the intent, so a second call returns the next intent, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    PPA_ActivitySongListOfAllSong openSongList() throws Exception {
        PPA_ActivitySongListOfAllSong activity = Robolectric.buildActivity(PPA_ActivitySongListOfAllSong.class).setup().get();
        // The list counts as loaded when filteredSongs is set and both languages are in the
        // category adapter.
        waitFor(() -> activity.filteredSongs != null && activity.rv_category.getAdapter().getItemCount() == 2);
        return activity;
    }

    /** Shows Hindi and plays its first song (C). */
    PPA_ActivitySongListOfAllSong playHindi() throws Exception {
        PPA_ActivitySongListOfAllSong activity = openSongList();
        // Index 1 is the second language, Hindi.
        activity.filterSongsByLanguage(1);
        activity.listView.getAdapter().getView(0, null, activity.listView).performClick();
        // Clicking the row starts playback, but the player is checked only through the wait until
        // it reports playing.
        waitFor(() -> activity.mediaPlayer.isPlaying());
        return activity;
    }

    @Test
    public void songListShowsLanguagesAndFiltersSongs() throws Exception {
        PPA_ActivitySongListOfAllSong activity = openSongList();
        assertArrayEquals(new String[]{"A Song", "B Song"}, titles(activity.listView));
        RecyclerView languages = activity.rv_category;
        // A RecyclerView creates no child views until it is measured and laid out; without this,
        // getChildAt(0) would return null.
        languages.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        languages.layout(0, 0, 1000, 300);
        android.widget.ImageView englishThumb = languages.getChildAt(0).findViewById(R.id.iv_lan);
        waitFor(() -> englishThumb.getDrawable() != null);
        // Clicking the second tile switches the shown list to Hindi, the same as
        // filterSongsByLanguage(1).
        languages.getChildAt(1).findViewById(R.id.iv_lan).performClick();
        assertArrayEquals(new String[]{"C Song", "D Song"}, titles(activity.listView));

        // No server: the spinner goes and the screen says so.
        try (ServerSocket closed = new ServerSocket(0)) {
            PPA_MainActivity.songsApiUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/get_songs.php?key=";
        }
        Robolectric.buildActivity(PPA_ActivitySongListOfAllSong.class).setup();
        waitFor(() -> "Songs could not be loaded".equals(ShadowToast.getTextOfLatestToast()));
        // A null dialog on the loading singleton shows that the spinner was dismissed after the
        // failure.
        assertNull(LoadingDialog.getInstance().dialog);
    }

    @Test
    public void playerActsOnTheShownList() throws Exception {
        PPA_ActivitySongListOfAllSong activity = playHindi();
        assertEquals("C Song", activity.songNameView.getText().toString());
        // 65000 ms is 65 s, which is 1 minute and 5 s, shown as 1:05.
        assertEquals("1:05", activity.totalTimeView.getText().toString());

        activity.prevButton.performClick();
        // Prev on the first song shown only gives a toast and does not wrap around.
        assertEquals("This is First song", ShadowToast.getTextOfLatestToast());

        MediaPlayer first = activity.mediaPlayer;
        activity.nextButton.performClick();
        waitFor(() -> activity.mediaPlayer.isPlaying());
        // Next ends the old player, leaving it in the END state, and plays through a new instance.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals("D Song", activity.songNameView.getText().toString());
        // The new player's source is the URL of the second shown song, D.
        assertEquals(DataSource.toDataSource(activity.filteredSongs.get(1).getUrl()), shadowOf(activity.mediaPlayer).getDataSource());
        activity.nextButton.performClick();
        assertEquals("This is Last song", ShadowToast.getTextOfLatestToast());

        // The play button toggles: while playing, a press pauses and shows the play icon.
        activity.playButton.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.playerplay, shadowOf(activity.playButton.getDrawable()).getCreatedFromResId());

        SeekBar seekBar = activity.seekBar;
        // 30000 ms of the 65000 ms song; the player seeks only when tracking stops, which is why
        // the listener is called directly.
        seekBar.setProgress(30000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, activity.mediaPlayer.getCurrentPosition());
        activity.playButton.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());

        // A song that can't be prepared is said, and next and prev work again.
        activity.mediaPlayer = new MediaPlayer() {
            @Override
            public void prepare() throws IOException {
                throw new IOException("connection lost");
            }
        };
        activity.listView.getAdapter().getView(0, null, activity.listView).performClick();
        waitFor(() -> "Song could not be played".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure both buttons are enabled again, so browsing is not stuck.
        assertTrue(activity.nextButton.isEnabled() && activity.prevButton.isEnabled());
    }

    @Test
    public void createVideoDownloadsTheSongThenOpensImageSelection() throws Exception {
        PPA_ActivitySongListOfAllSong activity = playHindi();
        // The download target is the external storage root, with the song title plus .mp3 as the
        // file name.
        File song = new File(Environment.getExternalStorageDirectory(), "C Song.mp3");
        // The player keeps its song while English is shown.
        activity.filterSongsByLanguage(0);
        activity.createVideoView.performClick();
        // The progress popup hides when the download completes.
        waitFor(() -> song.exists() && activity.sharingpopup.getVisibility() == View.GONE);
        assertEquals("song C", new String(Files.readAllBytes(song.toPath())));
        // The arc reaches 100 once the whole file has been written.
        assertEquals(100, activity.arc_progress.getProgress());
        Intent started = nextStarted(activity);
        assertEquals(PPA_ImageSelectionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(song.getAbsolutePath(), PPA_MainActivity.selectedSong);
        assertTrue(PPA_MainActivity.isLyricalMode);

        // Already there: it opens at once, with no download.
        PPA_MainActivity.selectedSong = null;
        activity.createVideoView.performClick();
        assertEquals(PPA_ImageSelectionActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(song.getAbsolutePath(), PPA_MainActivity.selectedSong);

        // A song the server no longer has: said, with no file and no image selection.
        new File(folder, "Hindi/D Song.mp3").delete();
        activity.nextButton.performClick();
        waitFor(() -> activity.mediaPlayer.isPlaying());
        activity.createVideoView.performClick();
        waitFor(() -> "Song could not be downloaded".equals(ShadowToast.getTextOfLatestToast()));
        // A failed download leaves no file behind.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "D Song.mp3").exists());
        assertNull(nextStarted(activity));
    }

    @Test
    public void sharingSendsTheShownSongAndRefusesEscapingTitles() throws Exception {
        PPA_ActivitySongListOfAllSong activity = playHindi();
        // Not stored yet: the player's share downloads the song, then shares it.
        activity.shareButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(activity).getAction());

        // The popup's share button sends the stored file as EXTRA_STREAM inside a chooser, with
        // the space in the title escaped as %20.
        activity.findViewById(R.id.Slshare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString(), stream.toString().endsWith("/C%20Song.mp3"));

        // checkActivities(true) makes starting an intent that no activity resolves throw, so the
        // two app-specific share buttons reach their not-found toasts.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.Slfb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Facebook App not found.Please intsall it", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.Slwhtsup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Whatsapp App not found.Please intsall it", ShadowToast.getTextOfLatestToast());

        // Turned off again, so that nothing blocks the last share except the title check.
        shadowOf(activity.getApplication()).checkActivities(false);
        // A title containing ../ would point outside the song folder; the share is refused, no
        // intent is started and the popup closes.
        activity.filteredSongs.get(0).title = "../escape";
        activity.findViewById(R.id.Slshare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted(activity));
        assertEquals(View.GONE, activity.sharingpopup.getVisibility());
    }

    PPA_LanguageActivity openLanguages(Intent intent) throws Exception {
        PPA_LanguageActivity activity = Robolectric.buildActivity(PPA_LanguageActivity.class, intent).setup().get();
        // The screen is loaded when the grid shows two languages and the loading fragment has been
        // removed.
        waitFor(() -> activity.gridView.getAdapter().getCount() == 2 && !activity.loadingFragment.isAdded());
        return activity;
    }

    static void pick(PPA_LanguageActivity activity, int position) {
        // The click listener is bound inside getView, so the view it returns can be clicked
        // directly.
        activity.gridView.getAdapter().getView(position, null, activity.gridView).performClick();
    }

    @Test
    public void languageThenSongLeadsToImageSelection() throws Exception {
        PPA_LanguageActivity languages = openLanguages(new Intent());
        pick(languages, 1);
        // Picking position 1 stores languageId 2; the change test below shows position 0 storing
        // 1.
        assertEquals(2, languages.getSharedPreferences("songs", Context.MODE_PRIVATE).getInt("languageId", 0));
        Intent started = nextStarted(languages);
        assertEquals(PPA_SelectSongsActivity.class.getName(), started.getComponent().getClassName());

        PPA_SelectSongsActivity songs = Robolectric.buildActivity(PPA_SelectSongsActivity.class, started).setup().get();
        assertEquals("Hindi Songs", songs.languageTitle.getText().toString());
        // The song list is the first child view of mainframe.
        ListView list = (ListView) ((android.view.ViewGroup) songs.findViewById(R.id.mainframe)).getChildAt(0);
        assertArrayEquals(new String[]{"C Song", "D Song"}, titles(list));
        // Item 1 is D; choosing it downloads the file and then starts image selection.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        waitFor(() -> shadowOf(songs).peekNextStartedActivity() != null);
        File song = new File(Environment.getExternalStorageDirectory(), "D Song.mp3");
        assertEquals("song D", new String(Files.readAllBytes(song.toPath())));
        assertEquals(PPA_ImageSelectionActivity.class.getName(), nextStarted(songs).getComponent().getClassName());
        assertEquals(song.getAbsolutePath(), PPA_MainActivity.selectedSong);
        assertTrue(PPA_MainActivity.isLyricalMode);
        // The chosen title, without its extension, is kept in a static field on the language
        // screen.
        assertEquals("D Song", PPA_LanguageActivity.selectedSongName);
    }

    @Test
    public void languagesAskThreeTimesMoreWhenRefused() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // A separate local server answers every request with STATUS false and counts how many
        // requests arrive.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            asked.incrementAndGet();
            SongsApiServer.send(exchange, 200, "application/json", "{\"STATUS\":false}".getBytes());
        });
        refusing.start();
        PPA_MainActivity.songsApiUrl = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/get_songs.php?key=";
        Robolectric.buildActivity(PPA_LanguageActivity.class).setup();
        waitFor(() -> "Songs could not be loaded".equals(ShadowToast.getTextOfLatestToast()));
        refusing.stop(0);
        // The first request plus three retries makes 4.
        assertEquals(4, asked.get());
    }

    @Test
    public void languageChangeOnlySavesAndOfflineShowsToast() throws Exception {
        // With the Changed extra, picking a language only saves it and finishes the screen,
        // starting nothing.
        PPA_LanguageActivity changed = openLanguages(new Intent().putExtra("Changed", true));
        pick(changed, 0);
        assertEquals(1, changed.getSharedPreferences("songs", Context.MODE_PRIVATE).getInt("languageId", 0));
        assertTrue(changed.isFinishing());
        assertNull(nextStarted(changed));

        PPA_LanguageActivity offline = openLanguages(new Intent());
        ConnectivityManager cm = (ConnectivityManager) offline.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info and no networks, the screen sees the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).clearAllNetworks();
        pick(offline, 1);
        assertEquals("Please check your internet connection ...", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(offline));
        // While offline, the pick shows a toast and leaves the screen open.
        assertFalse(offline.isFinishing());
    }
}
