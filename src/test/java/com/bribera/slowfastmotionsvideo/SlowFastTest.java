/*
 * Exercises the slow/fast motion editor, reached through HomeActivity, on a 2 s 64x64 clip that
 * fades from black to white. Because of the fade, the brightness of an output's first frame tells
 * forward output from reversed. Each save clicks tvSave, then polls the main looper until the
 * editor finishes into My Creations. Outputs are measured with ffprobe for duration and with a
 * one-pixel grey ffmpeg frame for brightness. The public static run is also used by the other test
 * classes to call ffmpeg and ffprobe, failing the test on a nonzero exit.
 */
package com.bribera.slowfastmotionsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.brasarix.birthdayvideomaker.R;
import com.kbeanie.multipicker.api.CameraVideoPicker;
import com.kbeanie.multipicker.api.VideoPicker;
import com.bribera.slowfastmotionsvideo.videotrimmer.K4LVideoTrimmer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import shared.video.app.AppPaths;

/** The slow/fast editor on a real 2 s clip (black fading to white), with real ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class SlowFastTest {
    /**
     * Source clip, recreated before every test in the external storage root.
     */
    private File input;

    @Before
    public void setUp() throws Exception {
        // AppPaths keeps the first test's folder, and names are unique only to the second: a
        // file left by the test before would stop ffmpeg, which does not overwrite.
        File[] left = new File(AppPaths.outputDir).listFiles();
        // listFiles returns null when the folder does not exist, hence the empty array.
        for (File file : left == null ? new File[0] : left) {
            file.delete();
        }
        input = new File(Environment.getExternalStorageDirectory(), "made.mp4");
        // fade=in across the full 2 s makes the first frame near black and the last near white; -y
        // overwrites the previous test's clip.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=white:s=64x64:r=25:d=2,fade=in:st=0:d=2",
                "-pix_fmt", "yuv420p", input.getPath());
    }

    @Test
    public void homeOpensTheEditorOnTheMadeVideo() {
        openEditor();
        // Opening the editor must record the handed-over path in the shared AppPaths.inputPath.
        assertEquals(input.getPath(), AppPaths.inputPath);
    }

    @Test
    public void slowHalfSpeedWritesFourSecondsThenOpensCreations() throws Exception {
        MainActivity editor = openEditor();
        editor.findViewById(R.id.cb_Slow).performClick();
        editor.findViewById(R.id.rbSlow3).performClick();
        save(editor);
        File made = new File(editor.slowPath);
        assertTrue(made.getName().startsWith("Slow_"));
        // 2 s at half speed gives 4 s, within 0.2 s.
        assertEquals(4.0, duration(made), 0.2);
    }

    @Test
    public void fastDoubleWritesReversedOneSecond() throws Exception {
        MainActivity editor = openEditor();
        editor.findViewById(R.id.cb_Fast).performClick();
        editor.findViewById(R.id.rbFast3).performClick();
        save(editor);
        File made = new File(editor.reversePath);
        assertTrue(made.getName().startsWith("Reverse_"));
        // 2 s at double speed gives 1 s. Reversal puts the white end first, so the first frame's
        // luma exceeds 200.
        assertEquals(1.0, duration(made), 0.15);
        assertTrue("reversed: starts bright", firstLuma(made) > 200);
    }

    @Test
    public void bothJoinsSlowThenReverseAndRBothReverseFirst() throws Exception {
        // Runs the same settings once with each combined option, each time on a freshly opened
        // editor.
        for (int option : new int[]{R.id.cb_Both, R.id.cb_R_Both}) {
            MainActivity editor = openEditor();
            editor.findViewById(option).performClick();
            editor.findViewById(R.id.rbSlow3).performClick();
            editor.findViewById(R.id.rbFast3).performClick();
            save(editor);
            File made = new File(editor.outputPath);
            assertTrue(made.getName().startsWith("OutPut_"));
            // Half-speed 4 s plus double-speed 1 s joins to 5 s.
            assertEquals(5.0, duration(made), 0.25);
            // Only the joined file may remain: both intermediate files must have been removed.
            assertFalse(new File(editor.slowPath).exists());
            assertFalse(new File(editor.reversePath).exists());
            int luma = firstLuma(made);
            // cb_Both starts with the forward slow part (dark, below 50); cb_R_Both starts with
            // the reversed part (bright, above 200).
            assertTrue("first frame " + luma, option == R.id.cb_Both ? luma < 50 : luma > 200);
        }
    }

    @Test
    public void applyLoadsTheResultIntoTheTrimmer() throws Exception {
        MainActivity editor = openEditor();
        editor.findViewById(R.id.cb_Slow).performClick();
        editor.findViewById(R.id.rbSlow3).performClick();
        editor.findViewById(R.id.tvapply).performClick();
        VideoView preview = editor.videoTrimmer.findViewById(R.id.trimmer_video);
        // Polls up to 60 s until the trimmer's VideoView has been given the slow result's path.
        for (long end = System.currentTimeMillis() + 60000; !editor.slowPath.equals(shadowOf(preview).getVideoURIString()); ) {
            assertTrue(System.currentTimeMillis() < end);
            idle();
        }
        assertTrue(new File(editor.slowPath).length() > 0);
        // Apply keeps the user in the editor: nothing finishes and no screen is started.
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // 1..2 s of the 4 s preview, saved at 1x, is a second of the preview: still dark. Names
        // are unique only to the second, so the save waits for the next one.
        Thread.sleep(1000);
        // Static trimmer bounds in milliseconds, read by the next save: 1000..2000 ms.
        K4LVideoTrimmer.startMs = 1000;
        K4LVideoTrimmer.endMs = 2000;
        editor.findViewById(R.id.rbSlowregular).performClick();
        save(editor);
        File made = new File(editor.slowPath);
        // The 1000 ms span saved at regular speed is 1 s long, within 0.1 s.
        assertEquals(1.0, duration(made), 0.1);
        assertTrue("first frame " + firstLuma(made), firstLuma(made) < 100);
    }

    @Test
    public void aFailedRunSaysSoAndClosesItsDialog() throws Exception {
        // Replaces the clip with plain text so every ffmpeg run on it fails.
        Files.write(input.toPath(), "not a video".getBytes());
        MainActivity editor = openEditor();
        for (int option : new int[]{R.id.cb_Slow, R.id.cb_Fast}) {
            // Reset so the loop below waits for this option's own toast, not the previous one.
            ShadowToast.reset();
            editor.findViewById(option).performClick();
            editor.findViewById(R.id.tvSave).performClick();
            for (long end = System.currentTimeMillis() + 30000; ShadowToast.getTextOfLatestToast() == null; ) {
                assertTrue(System.currentTimeMillis() < end);
                idle();
            }
            assertEquals("Video could not be made", ShadowToast.getTextOfLatestToast());
            assertFalse(editor.progressDialog.isShowing());
            assertFalse(editor.isFinishing());
        }
    }

    @Test
    public void importClosesItsDialogWithoutAudioAndOnErrors() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("videopath", input.getPath())).setup().get();
        // Drops the editor start that setup triggered, so the null check below sees only what the
        // import does.
        shadowOf(home).clearNextStartedActivities();
        home.onActivityResult(VideoPicker.PICK_VIDEO_DEVICE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(input)));
        waitForDialog(home);
        // The clip has no audio track, so the import must close its dialog without opening the
        // editor.
        assertNull("no audio, no editor", shadowOf(home).getNextStartedActivity());

        // gone.mp4 is never created, so the import must report a missing video.
        home.onActivityResult(VideoPicker.PICK_VIDEO_DEVICE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(input.getParent(), "gone.mp4"))));
        waitForDialog(home);
        assertEquals("Video not found", ShadowToast.getTextOfLatestToast());

        // Recreated while the camera app was in front: no recorder, and nothing recorded.
        ShadowToast.reset();
        HomeActivity recreated = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        // A fresh activity gets a camera result with an empty intent, as after being recreated.
        recreated.onActivityResult(CameraVideoPicker.PICK_VIDEO_CAMERA, Activity.RESULT_OK, new Intent());
        waitForDialog(recreated);
        assertEquals("Video not found", ShadowToast.getTextOfLatestToast());
    }

    private static void waitForDialog(HomeActivity home) throws Exception {
        // The dialog must be up right after the result arrives; it is then polled for up to 30 s
        // until it closes.
        assertTrue(home.progressDialog.isShowing());
        for (long end = System.currentTimeMillis() + 30000; home.progressDialog.isShowing(); ) {
            assertTrue("import dialog closed", System.currentTimeMillis() < end);
            idle();
        }
    }

    @Test
    public void noOptionSaysSoAndDoneAndBackOpenTheAlbum() {
        MainActivity editor = openEditor();
        editor.findViewById(R.id.tvSave).performClick();
        assertEquals("Select Any Options", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        editor.findViewById(R.id.toolbar_done).performClick();
        assertAlbum(editor);
        editor.findViewById(R.id.imgBack).performClick();
        assertAlbum(editor);
        assertTrue(editor.isFinishing());
    }

    /** Starts HomeActivity as the create screen does; the host tells the media shadows the length. */
    private MainActivity openEditor() {
        Application app = RuntimeEnvironment.getApplication();
        // A throwaway HomeActivity supplies the permission array it declares, so all of them are
        // granted before launch.
        shadowOf(app).grantPermissions(new HomeActivity().permissions);
        Intent made = new Intent(app, HomeActivity.class).putExtra("videopath", input.getPath());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, made).setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // HomeActivity must forward to MainActivity and finish itself.
        assertTrue(home.isFinishing());

        // ShadowMediaMetadataRetriever reads no files, so the 2000 ms length is registered for
        // every Uri the editor may query: the plain path, and the FileProvider Uri when one
        // exists.
        tellLength(Uri.parse(input.getPath()));
        try {
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured roots.
            tellLength(FileProvider.getUriForFile(app, app.getPackageName() + ".provider", input));
        } catch (IllegalArgumentException outsideProviderRoot) {
            // The editor then falls back to the plain path.
        }
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static void tellLength(Uri uri) {
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
    }

    /** Clicks Save: the editor finishes into My Creations. */
    private static void save(MainActivity editor) throws Exception {
        editor.findViewById(R.id.tvSave).performClick();
        // Waits up to 120 s for ffmpeg to finish and the editor to finish itself.
        for (long end = System.currentTimeMillis() + 120000; !editor.isFinishing(); ) {
            assertTrue("editor finished", System.currentTimeMillis() < end);
            idle();
        }
        assertAlbum(editor);
    }

    private static void assertAlbum(MainActivity editor) {
        // getNextStartedActivity consumes one start, so two calls in a row check two separate
        // starts.
        assertEquals(MyCreationsActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    private static double duration(File video) throws Exception {
        // csv=p=0 prints only the value, such as "4.000000\n", which trim and parseDouble turn
        // into 4.0.
        return Double.parseDouble(new String(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", video.getPath())).trim());
    }

    private static int firstLuma(File video) throws Exception {
        // Scaling the first frame to 1x1 grey gives its average brightness as a single byte; & 255
        // maps it to 0..255.
        return run("ffmpeg", "-v", "error", "-i", video.getPath(), "-frames:v", "1", "-vf", "scale=1:1",
                "-f", "rawvideo", "-pix_fmt", "gray", "-")[0] & 255;
    }

    public static byte[] run(String... cmd) throws Exception {
        // stderr is discarded and stdout is fully read before waitFor, so neither pipe can fill up
        // and stall the process.
        Process process = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            in.transferTo(out);
        }
        // Any nonzero exit fails the calling test.
        assertEquals(0, process.waitFor());
        return out.toByteArray();
    }
}
