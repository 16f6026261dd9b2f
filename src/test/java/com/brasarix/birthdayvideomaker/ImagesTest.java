/*
 * Robolectric tests of the photo path. The selection screen lists image files from external
 * storage and keeps taps in order. The arrange screen reorders by dragging a handle and copies the
 * order into MyApplication.videoImages, and the count rule blocks Next with an alert. The edit
 * screen applies filters, adds a sticker and saves each edited image before moving on. Helpers
 * write small single-colour photos, run the main looper until a condition holds and compare centre
 * pixels loosely.
 */
package com.brasarix.birthdayvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasarix.birthdayvideomaker.Activity.PPA_ImageEditActivity;
import com.brasarix.birthdayvideomaker.Activity.PPA_ImageSelectionActivity;
import com.brasarix.birthdayvideomaker.Activity.PPA_VideoEditActivity;
import com.brasarix.birthdayvideomaker.Activity.PPA__ImageArrangeActivity;
import com.brasarix.birthdayvideomaker.Bitmapmasktouch.MyAppStickerView;
import com.maker.core.RemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.video.core.data.ArrangeItem;
import app.video.core.data.SelectedImages;
import app.video.core.data.VideoImageData;

/** Pick photos, arrange them by drag, edit them with filters. */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
    /**
     * The application singleton, whose lists carry over from one test to the next unless cleared.
     */
    private MyApplication app;
    private File root;

    /**
     * Resets the singleton state that would otherwise carry across tests: both image lists and the
     * seven-image rule.
     */
    @Before
    public void setUp() {
        app = MyApplication.getInstance();
        app.videoImages.clear();
        SelectedImages.getInstance().images.clear();
        RemoteConfig.getInstance().requireSevenImages = false;
        // Read for each test; photo() and savedEdit build their paths from it.
        root = Environment.getExternalStorageDirectory();
        // FileProvider caches its roots per process; each test has another storage folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Writes a 64×48 image of one colour at root/relPath, as PNG when the name ends in .png and as
     * JPEG otherwise, and returns its absolute path.
     */
    private String photo(String relPath, int color) throws Exception {
        File file = new File(root, relPath);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 100 still isn't exact, which is why colours are compared with
            // near().
            bitmap.compress(relPath.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Waits up to 60 s of wall time: each round runs 20 ms of main-looper work, then sleeps 20 ms
     * so background threads can get on; the final assert fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The row must already be laid out; idle() then runs whatever the click posted.
     */
    private static void click(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Needs a BitmapDrawable in the view; samples the middle pixel, e.g. (32, 24) for a 64×48
     * bitmap.
     */
    private static int centre(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Each channel must be within 29 of the expected value, e.g. (240, 10, 5) counts as red.
     */
    private static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 30 && Math.abs(Color.green(color) - Color.green(expected)) < 30
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 30;
    }

    /**
     * The order SelectedImages holds, which the arrange screen edits.
     */
    private List<String> picked() {
        List<String> paths = new ArrayList<>();
        for (ArrangeItem item : SelectedImages.getInstance().images) {
            paths.add(item.imagePath);
        }
        return paths;
    }

    /**
     * The order held in videoImages, which the edit screen works through.
     */
    private List<String> videoPaths() {
        List<String> paths = new ArrayList<>();
        for (VideoImageData data : app.videoImages) {
            paths.add(data.imagePath);
        }
        return paths;
    }

    /**
     * Photos at the root and in nested folders are all found, a file that isn't an image is not,
     * and picks follow tap order, with a second tap removing a pick.
     */
    @Test
    public void selectionListsStoragePhotosAndHandsOnPicksInTapOrder() throws Exception {
        String a = photo("a.jpg", Color.RED);
        String b = photo("DCIM/Camera/b.png", Color.GREEN);
        String c = photo("Pictures/2020/c.jpeg", Color.BLUE);
        // An empty text file, which must not add a fourth row.
        new File(root, "notes.txt").createNewFile();
        final PPA_ImageSelectionActivity activity = Robolectric.buildActivity(PPA_ImageSelectionActivity.class).setup().get();
        // Listing runs in the background, so the test waits for exactly three rows.
        waitFor(() -> activity.rvImages.getChildCount() == 3);
        assertTrue(activity.photos.containsAll(Arrays.asList(a, b, c)));

        // c, b, a picked, then b dropped again.
        for (String path : new String[]{c, b, a, b}) {
            // Rows are found by index in activity.photos, since the listing order isn't fixed.
            click(activity.rvImages, activity.photos.indexOf(path));
        }
        activity.findViewById(R.id.tvNext).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PPA__ImageArrangeActivity.class.getName(), next.getComponent().getClassName());
        // c, b, a, then b again, leaves c and a.
        assertEquals(Arrays.asList(c, a), picked());
    }

    /**
     * Sends one single-pointer event to the list at list coordinates, then gives the looper 20 ms
     * so drag handling can run.
     */
    private void touch(RecyclerView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void arrangeDragReordersAndNextFillsVideoImages() throws Exception {
        List<String> paths = Arrays.asList(photo("p0.jpg", Color.RED), photo("p1.jpg", Color.GREEN), photo("p2.jpg", Color.BLUE));
        for (String path : paths) {
            SelectedImages.getInstance().images.add(new ArrangeItem(path));
        }
        PPA__ImageArrangeActivity activity = Robolectric.buildActivity(PPA__ImageArrangeActivity.class).setup().get();
        RecyclerView list = activity.img_recycler;
        shadowOf(Looper.getMainLooper()).idle();
        // Two columns: p0 and p1 fill the first row and p2 starts the second.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(3, list.getChildCount());

        // Drag the first photo by its handle past the second one.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View handle = first.findViewById(R.id.img_handle);
        // Handle centre in list coordinates: row offset plus handle offset plus half the handle's
        // size.
        float x = first.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = first.getTop() + handle.getTop() + handle.getHeight() / 2f;
        // Horizontal distance from the first cell to the second, one column's width.
        float step = list.findViewHolderForAdapterPosition(1).itemView.getLeft() - first.getLeft();
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Six moves reaching 1.1 steps in total, so the dragged photo ends just past the second
        // cell.
        for (int i = 1; i <= 6; i++) {
            touch(list, MotionEvent.ACTION_MOVE, x + step * 1.1f * i / 6, y);
        }
        touch(list, MotionEvent.ACTION_UP, x + step * 1.1f, y);
        // The first two swap: p1, p0, p2.
        assertEquals(Arrays.asList(paths.get(1), paths.get(0), paths.get(2)), picked());

        activity.imgNext.performClick();
        // Next copies the arranged order into videoImages.
        assertEquals(picked(), videoPaths());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PPA_ImageEditActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Two images fail the count rule; with requireSevenImages set, three fail as well, and no
     * screen starts.
     */
    @Test
    public void arrangeNextAlertsWhenTheCountRuleFails() throws Exception {
        SelectedImages.getInstance().images.add(new ArrangeItem(photo("p0.jpg", Color.RED)));
        SelectedImages.getInstance().images.add(new ArrangeItem(photo("p1.jpg", Color.GREEN)));
        PPA__ImageArrangeActivity activity = Robolectric.buildActivity(PPA__ImageArrangeActivity.class).setup().get();

        activity.imgNext.performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The alert text is matched exactly.
        assertEquals("Required more than 2 images.", shadowOf(alert).getMessage().toString());

        // With seven required, three is not enough either.
        SelectedImages.getInstance().images.add(new ArrangeItem(photo("p2.jpg", Color.BLUE)));
        // Set after the activity exists, so the rule is read when Next is pressed.
        RemoteConfig.getInstance().requireSevenImages = true;
        activity.imgNext.performClick();
        alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Required only 7 images for creating video.", shadowOf(alert).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * An edit counts as saved when its path is inside the app's Image folder and the file decodes.
     */
    private static boolean savedEdit(String path) {
        return path.startsWith(new File(Environment.getExternalStorageDirectory(), "Birthday Video Maker/Image").getAbsolutePath())
                && BitmapFactory.decodeFile(path) != null;
    }

    /**
     * Filter preview with an EXIF turn, the sticker request code, saving when switching images and
     * on Done, and the toast when saving fails.
     */
    @Test
    public void editFiltersSwitchesImagesSavesAndGoesOn() throws Exception {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            VideoImageData data = new VideoImageData();
            // The first photo is a JPEG, which gets the EXIF tag below; the others are PNG.
            data.setImagePath(photo("e" + i + (i == 0 ? ".jpg" : ".png"), colors[i]));
            app.videoImages.add(data);
        }
        // The first photo was taken on its side: its filtered view turns by 90 degrees.
        ExifInterface exif = new ExifInterface(app.videoImages.get(0).imagePath);
        // EXIF orientation 6 is the standard value for a 90° clockwise turn.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        // Kept to show that saving the first image leaves the second one's path unchanged.
        final String original1 = app.videoImages.get(1).imagePath;
        final PPA_ImageEditActivity activity = Robolectric.buildActivity(PPA_ImageEditActivity.class).setup().get();
        // Glide loads off the main thread, so the test waits for a drawable.
        waitFor(() -> activity.mainImage.getDrawable() != null);
        // Before any filter, the centre is still red.
        assertTrue(near(centre(activity.mainImage), Color.RED));

        // A filter thumbnail changes the shown pixels.
        waitFor(() -> activity.thumbnailRecycler.getChildCount() > 1);
        click(activity.thumbnailRecycler, 1);
        assertTrue(!near(centre(activity.mainImage), Color.RED));
        // The EXIF turn shows up as the view's rotation.
        assertEquals(90, activity.mainImage.getRotation(), 0);

        // Only request code 27 with RESULT_OK adds a sticker.
        int children = activity.canvasLayout.getChildCount();
        // The wrong result code, then the wrong request code: neither adds a child.
        activity.onActivityResult(27, Activity.RESULT_CANCELED, new Intent());
        activity.onActivityResult(28, Activity.RESULT_OK, new Intent());
        assertEquals(children, activity.canvasLayout.getChildCount());
        activity.onActivityResult(27, Activity.RESULT_OK, new Intent());
        // The sticker becomes the next child of canvasLayout.
        MyAppStickerView sticker = (MyAppStickerView) activity.canvasLayout.getChildAt(children);

        // Picking the second image saves the first one's canvas, then shows the second.
        click(activity.filterList, 1);
        // Switching writes the first image into the Image folder and points its VideoImageData at
        // the new file.
        waitFor(() -> savedEdit(app.videoImages.get(0).imagePath));
        // The second image isn't saved at this point.
        assertEquals(original1, app.videoImages.get(1).imagePath);
        // Glide clears the view before it shows the next image.
        waitFor(() -> activity.mainImage.getDrawable() != null && near(centre(activity.mainImage), Color.GREEN));
        // The sticker, saved without its border, and the turn stay with the first image; a filter
        // here follows this one's own.
        assertFalse(sticker.borderVisible);
        // Back to the earlier child count: the sticker left canvasLayout when the second image was
        // shown.
        assertEquals(children, activity.canvasLayout.getChildCount());
        // The PNG has no EXIF turn, so rotation is 0, and a filter leaves it at 0.
        assertEquals(0, activity.mainImage.getRotation(), 0);
        click(activity.thumbnailRecycler, 1);
        assertEquals(0, activity.mainImage.getRotation(), 0);

        // Done saves the second image the same way and opens the video edit screen.
        activity.findViewById(R.id.toolbar_done).performClick();
        // Saving runs in the background, so the test waits for the next screen.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PPA_VideoEditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(savedEdit(app.videoImages.get(1).imagePath));
        // Each image was saved to a file of its own.
        assertNotEquals(app.videoImages.get(0).imagePath, app.videoImages.get(1).imagePath);
        assertTrue(savedEdit(app.videoImages.get(0).imagePath));

        // When the edit can't be written, Done says so and stays.
        File images = new File(root, "Birthday Video Maker/Image");
        for (File file : images.listFiles()) {
            file.delete();
        }
        // Replaces the emptied folder with a plain file of the same name, so writing into it must
        // fail.
        assertTrue(images.delete() && images.createNewFile());
        activity.findViewById(R.id.toolbar_done).performClick();
        // The failure shows as a toast.
        waitFor(() -> "Image could not be saved".equals(ShadowToast.getTextOfLatestToast()));
        // No screen starts after the failed save.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
