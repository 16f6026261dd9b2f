/*
 * Drives the birthday-video flow from the edit screen's Create button through the image service,
 * the video service and the progress screen to Play, using real ffmpeg and ffprobe. Robolectric
 * does not run started services by itself. makeVideo therefore pulls each requested service intent
 * from the shadow application, builds and starts that service, and idles the main looper in timed
 * polls between steps. setUp resets SessionUtils and the statically selected song, then adds three
 * small grey images to the application's videoImages list, from which every test's video is made.
 * Outputs are judged by ffprobe's duration and stream types and by the colour of the video's
 * top-left corner.
 */
package com.brasarix.birthdayvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.bribera.slowfastmotionsvideo.SlowFastTest.run;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brasarix.birthdayvideomaker.Activity.PPA_ImageSelectionActivity;
import com.brasarix.birthdayvideomaker.Activity.PPA_VideoEditActivity;
import com.brasarix.birthdayvideomaker.Activity.PPA__CreateVideoActivity;
import com.brasarix.birthdayvideomaker.service.CreateVideoService;
import com.brasarix.birthdayvideomaker.service.ImageCreatorService;
import com.bribera.slowfastmotionsvideo.HomeActivity;
import com.maker.core.session.util.SessionUtils;
import com.surprise.videomaker.Activity.PPA_ActivityTheme;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.video.core.data.VideoImageData;
import shared.video.app.AppPaths;

/** Video edit screen -> the two services -> progress screen -> play, with real ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class VideoCreationTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The running application; its videoImages list is the input the edit screen turns into a
     * video.
     */
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        app = MyApplication.getInstance();
        SessionUtils.clear();
        PPA_MainActivity.selectedSong = null;
        for (int i = 0; i < 3; i++) {
            // Small grey landscape images: the frame around them is what the theme colours.
            Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
            // Greys of 90, 130 and 170 for i = 0, 1 and 2, so each image differs from the others.
            bitmap.eraseColor(Color.rgb(90 + 40 * i, 90 + 40 * i, 90 + 40 * i));
            // newFile creates the file inside this test's fresh temporary folder.
            File file = tmp.newFile("img" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            VideoImageData data = new VideoImageData();
            data.setImagePath(file.getPath());
            app.videoImages.add(data);
        }
    }

    @Test
    public void createWithSongShowsProgressAndPlaysVideoWithAudio() throws Exception {
        File song = new File(tmp.getRoot(), "song.mp3");
        // Generates a 10 s, 440 Hz sine tone as the song; run fails the test if ffmpeg exits
        // nonzero.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=10", song.getPath());
        PPA_MainActivity.selectedSong = song.getPath();

        List<Integer> shown = new ArrayList<>();
        // shown receives every percentage the progress text displays, in the order it displays
        // them.
        String video = makeVideo(shown);

        // Frames fill 0..25% (3 images: 33/66/100 -> 8/16/25), the video 25..100%.
        assertEquals(List.of(0, 8, 16, 25), shown.subList(0, 4));
        // Progress must never go backwards between readings.
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(shown.toString(), shown.get(i) >= shown.get(i - 1));
        }
        assertEquals(100, (int) shown.get(shown.size() - 1));
        String probe = probe(video);
        assertTrue(probe, probe.contains("codec_type=audio"));
        // The 10 s song must not lengthen the video: its duration must equal three images' worth
        // within 0.2 s.
        assertEquals(3 * CreateVideoService.SECONDS_PER_IMAGE, duration(probe), 0.2);
        // No theme: nothing frames the image, the letterbox corner stays black.
        assertTrue(cornerIs(video, Color.BLACK));
    }

    @Test
    public void createWithoutSongMakesSilentVideoOfOnlyTheseImages() throws Exception {
        // A frame left from an earlier, longer video must not end up in this one.
        new File(AppPaths.tempDir).mkdirs();
        // Named with the service's own frame prefix and placed in AppPaths.tempDir. If it were
        // picked up, the video would run longer than three images and the duration check below
        // would fail.
        try (FileOutputStream out = new FileOutputStream(new File(AppPaths.tempDir, ImageCreatorService.FRAME_PREFIX + "003.jpg"))) {
            Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        String probe = probe(makeVideo(new ArrayList<Integer>()));

        assertTrue(probe, probe.contains("codec_type=video"));
        // setUp left selectedSong null, so the output must have a video stream and no audio
        // stream.
        assertFalse(probe, probe.contains("codec_type=audio"));
        assertEquals(3 * CreateVideoService.SECONDS_PER_IMAGE, duration(probe), 0.2);
    }

    @Test
    public void magicVideoThemeLeadsToImageSelectionAndFramesTheVideo() throws Exception {
        PPA_ActivityTheme themes = Robolectric.buildActivity(PPA_ActivityTheme.class).setup().get();
        ListView list = themes.findViewById(R.id.lvThemes);
        // Taps list position 2; the same index 2 selects the expected frame colour from
        // R.array.theme_colors below.
        shadowOf(list).performItemClick(2);
        Intent next = shadowOf(themes).getNextStartedActivity();
        assertEquals(PPA_ImageSelectionActivity.class.getName(), next.getComponent().getClassName());

        String video = makeVideo(new ArrayList<Integer>());

        // getColor returns the default 0 if entry 2 is not a colour.
        int frameColor = themes.getResources().obtainTypedArray(R.array.theme_colors).getColor(2, 0);
        assertTrue(cornerIs(video, frameColor));

        // Home -> Lyrical Video afterwards: its video has no frame.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // Built after the grant so the home screen sees the storage permission as held.
        PPA_MainActivity home = Robolectric.buildActivity(PPA_MainActivity.class).setup().get();
        home.findViewById(R.id.llyricalVideo).performClick();
        assertEquals(PPA_ImageSelectionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The theme picked earlier must not carry into a Lyrical Video: its corner stays black.
        assertTrue(cornerIs(makeVideo(new ArrayList<Integer>()), Color.BLACK));
    }

    /** Taps Create on the video edit screen and plays the host's part: starts what was asked. */
    private String makeVideo(final List<Integer> shown) throws Exception {
        PPA_VideoEditActivity edit = Robolectric.buildActivity(PPA_VideoEditActivity.class).setup().get();
        // Create is expected to request ImageCreatorService and open the progress screen; the two
        // checks below consume those requests in that order.
        edit.findViewById(R.id.btnCreate).performClick();
        ShadowApplication host = shadowOf(edit.getApplication());
        Intent imagesIntent = host.getNextStartedService();
        assertEquals(ImageCreatorService.class.getName(), imagesIntent.getComponent().getClassName());
        Intent screen = shadowOf(edit).getNextStartedActivity();
        assertEquals(PPA__CreateVideoActivity.class.getName(), screen.getComponent().getClassName());

        // Built with the exact intent the edit screen sent, so the progress screen gets the same
        // extras.
        PPA__CreateVideoActivity progress = Robolectric.buildActivity(PPA__CreateVideoActivity.class, screen).setup().get();
        TextView text = progress.findViewById(R.id.tvProgress1);
        text.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void afterTextChanged(Editable s) {
                // Strips "%" before parsing; text without a number would make parseInt throw and
                // break the listener.
                shown.add(Integer.parseInt(s.toString().replace("%", "")));
            }
        });
        // Plays the host: starts the requested service with flags 0 and start id 1.
        Robolectric.buildService(ImageCreatorService.class, imagesIntent).create().startCommand(0, 1);
        Intent videoIntent = null;
        // Waits up to 60 s of wall time, idling the main looper each round, until the image
        // service has requested the next service; it stops as soon as an intent appears.
        for (long end = System.currentTimeMillis() + 60000; videoIntent == null && System.currentTimeMillis() < end; ) {
            idle();
            videoIntent = host.getNextStartedService();
        }
        assertNotNull("CreateVideoService not started", videoIntent);
        assertEquals(CreateVideoService.class.getName(), videoIntent.getComponent().getClassName());
        // The video service gets start id 2, after the image service's 1.
        Robolectric.buildService(CreateVideoService.class, videoIntent).create().startCommand(0, 2);
        View play = progress.findViewById(R.id.btnplay);
        // Waits up to 120 s for encoding to finish, which the progress screen signals by showing
        // its Play button.
        for (long end = System.currentTimeMillis() + 120000; play.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertEquals(View.VISIBLE, play.getVisibility());

        play.performClick();
        Intent home = shadowOf(progress).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The finished video's path travels to HomeActivity in the "videopath" extra; it must be a
        // non-empty .mp4 file.
        String path = home.getStringExtra("videopath");
        assertTrue(path, path.endsWith(".mp4") && new File(path).length() > 0);
        return path;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The short sleep gives work on other threads time to post back before the next idle.
        Thread.sleep(20);
    }

    private static String probe(String video) throws Exception {
        // With nw=1 the default writer prints bare key=value lines, for example "codec_type=video"
        // and "duration=6.000000".
        return new String(run("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=codec_type", "-of", "default=nw=1", video));
    }

    private static double duration(String probe) {
        // (?s) lets .* cross newlines, so the whole output is replaced by the captured number;
        // "codec_type=video\nduration=6.000000" gives 6.0.
        return Double.parseDouble(probe.replaceAll("(?s).*duration=([0-9.]+).*", "$1"));
    }

    /** Whether the top-left pixel of the video at 1 s is near the given colour. */
    private static boolean cornerIs(String video, int color) throws Exception {
        // Seeks to 1 s, decodes one frame, crops its top-left 4x4 block and writes raw RGB24 to
        // stdout, so bytes 0..2 are pixel (0,0).
        byte[] rgb = run("ffmpeg", "-v", "error", "-ss", "1", "-i", video, "-frames:v", "1", "-vf", "crop=4:4:0:0", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        // & 255 turns Java's signed byte into 0..255 (byte -6 becomes 250); each channel must be
        // within 23 of the target.
        return Math.abs((rgb[0] & 255) - Color.red(color)) < 24 && Math.abs((rgb[1] & 255) - Color.green(color)) < 24
                && Math.abs((rgb[2] & 255) - Color.blue(color)) < 24;
    }
}
