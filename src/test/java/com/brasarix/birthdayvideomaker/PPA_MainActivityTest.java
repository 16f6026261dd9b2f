/*
 * Robolectric tests drive the home activity's drawer, its buttons, its storage-permission request
 * and its back-to-rate flow, checking which intent each action starts. The home helper builds the
 * screen, granting storage on the application shadow first when asked. The click helpers idle the
 * main looper around each tap and then read the next started activity. Tests set static app state
 * (the application's image lists, the remote-config singleton, edit mode) before a tap, so the
 * tap's reset of that state can be seen.
 */
package com.brasarix.birthdayvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.video.core.data.ArrangeItem;
import app.video.core.data.SelectedImages;
import app.video.core.data.VideoImageData;

import com.brasarix.birthdayvideomaker.Activity.PPA_ImageSelectionActivity;
import com.brasarix.birthdayvideomaker.MoreApp.PPA_RateActivity;
import com.brasarix.birthdayvideomaker.SongsSelection.PPA_ActivitySongListOfAllSong;
import com.bribera.slowfastmotionsvideo.MyCreationsActivity;
import com.maker.core.RemoteConfig;
import com.nabinbhandari.android.permissions.PermissionsActivity;
import com.surprise.videomaker.Activity.PPA_ActivityTheme;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import shared.video.app.AppPaths;

@RunWith(RobolectricTestRunner.class)
public class PPA_MainActivityTest {
    /**
     * Granting this before setup lets home skip its request, and it is also the permission the
     * request must ask for first.
     */
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.brasarix.birthdayvideomaker";
    private static final String DEVELOPER = "https://play.google.com/store/apps/developer?id=Brasarix";

    /**
     * The grant has to happen before buildActivity, because home checks the permission during
     * setup; with granted false, setup starts the permission request instead.
     */
    private PPA_MainActivity home(boolean granted) {
        if (granted) {
            shadowOf(MyApplication.getInstance()).grantPermissions(STORAGE);
        }
        return Robolectric.buildActivity(PPA_MainActivity.class).setup().get();
    }

    /** Clicks a view; idling first and after lets ButterKnife's debouncing take the next tap. */
    private static Intent click(Activity activity, View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes and returns the oldest unread started intent, or null, so
        // each click returns its own intent only while earlier ones have already been read.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * An id missing from the layout gives a null view, and the click then fails on performClick.
     */
    private static Intent click(Activity activity, int id) {
        return click(activity, activity.findViewById(id));
    }

    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void drawerListsItsRowsAndEachTapStartsItsIntent() {
        PPA_MainActivity activity = home(true);
        ListAdapter adapter = activity.lst_menu_items.getAdapter();
        String[] titles = {"Tell your friends", "Rate us", "Our Apps"};
        // The drawer has exactly three rows, and the order of titles fixes which started intent
        // each row is checked against below.
        assertEquals(titles.length, adapter.getCount());
        Intent[] started = new Intent[titles.length];
        for (int i = 0; i < titles.length; i++) {
            // A null convertView makes the adapter build a fresh row, with its click listener, on
            // each call.
            View row = adapter.getView(i, null, activity.lst_menu_items);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
            started[i] = click(activity, row.findViewById(R.id.llmenu));
        }
        assertEquals(Intent.ACTION_SEND, started[0].getAction());
        assertEquals("text/plain", started[0].getType());
        // Only the ending of the shared text is checked, so the wording before the store address
        // can change without breaking the test.
        assertTrue(started[0].getStringExtra(Intent.EXTRA_TEXT).endsWith("at: " + STORE));
        assertView(STORE, started[1]);
        assertView(DEVELOPER, started[2]);

        // Filling the menu a second time must replace the rows rather than add to them, so the
        // count stays at three.
        activity.populateMenuItems();
        assertEquals(titles.length, activity.lst_menu_items.getAdapter().getCount());
    }

    @Test
    public void homeButtonsOpenTheirScreensAndStorePages() {
        PPA_MainActivity activity = home(true);
        // Each of these is set so that Create Video's reset of it can be observed: a non-empty
        // list and flags set to true.
        MyApplication.getInstance().videoImages.add(new VideoImageData());
        SelectedImages.getInstance().images.add(new ArrangeItem("a.jpg"));
        RemoteConfig.getInstance().isLyrical = true;
        MyApplication.isEditMode = true;

        assertOpens(PPA_ActivitySongListOfAllSong.class, click(activity, R.id.llCreateVideo));
        // Create Video starts a plain video with a fresh session.
        assertFalse(RemoteConfig.getInstance().isLyrical);
        assertFalse(MyApplication.isEditMode);
        assertTrue(MyApplication.getInstance().getSelectedImages().isEmpty());
        assertTrue(SelectedImages.getInstance().images.isEmpty());

        // The lyrical button sets the flag back to true, so the flag depends on which button was
        // pressed.
        assertOpens(PPA_ImageSelectionActivity.class, click(activity, R.id.llyricalVideo));
        assertTrue(RemoteConfig.getInstance().isLyrical);
        assertOpens(PPA_ActivityTheme.class, click(activity, R.id.llmagicVideo));
        assertOpens(MyCreationsActivity.class, click(activity, R.id.llMyVideo));
        assertView(DEVELOPER, click(activity, R.id.btnrate1));
        assertView(STORE, click(activity, R.id.btnrate2));
        // The rate row opens the http form of the store address, built here from the https
        // constant.
        assertView(STORE.replace("https:", "http:"), click(activity, R.id.llRateApp));
    }

    /** Starts home without the permission and answers the request its own screen makes. */
    private PPA_MainActivity answerStorageRequest(int result) {
        PPA_MainActivity activity = home(false);
        // Without the permission, the first intent home starts during setup is the permission
        // screen.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertOpens(PermissionsActivity.class, request);
        PermissionsActivity asker = Robolectric.buildActivity(PermissionsActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(asker).getLastRequestedPermission();
        assertEquals(STORAGE, asked.requestedPermissions[0]);
        // The grant is applied before the result is delivered, so a later permission check agrees
        // with the result code.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(MyApplication.getInstance()).grantPermissions(STORAGE);
        }
        asker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result});
        // The permission screen finishes after either result.
        assertTrue(asker.isFinishing());
        return activity;
    }

    @Test
    public void storageGrantCreatesTheAppFolders() {
        String[] dirs = {AppPaths.videoDir, AppPaths.tempDir, AppPaths.audioDir, AppPaths.imageDir,
                AppPaths.outputDir, AppPaths.rootDir};
        for (String dir : dirs) {
            // The folders are cleared so that the grant path has to create them; rootDir is listed
            // last because File.delete removes only an empty directory.
            new File(dir).delete();
        }
        PPA_MainActivity activity = answerStorageRequest(PackageManager.PERMISSION_GRANTED);
        for (String dir : dirs) {
            assertTrue(dir, new File(dir).isDirectory());
        }
        // After a grant home stays open, whereas a denial finishes it.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void storageDenialFinishesHome() {
        assertTrue(answerStorageRequest(PackageManager.PERMISSION_DENIED).isFinishing());
    }

    @Test
    public void backOpensRateScreenWhoseButtonsRateExitAndReturn() {
        PPA_MainActivity activity = home(true);
        // Back starts the rate screen and finishes home at the same time.
        activity.onBackPressed();
        assertOpens(PPA_RateActivity.class, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        // The rate screen is built on its own, not from the intent home started.
        PPA_RateActivity rate = Robolectric.buildActivity(PPA_RateActivity.class).setup().get();
        assertView(STORE, click(rate, R.id.btnRate));
        // Exit is checked only by the rate screen finishing.
        click(rate, R.id.btnExit);
        assertTrue(rate.isFinishing());

        // A fresh instance is needed because the previous one is already finishing.
        rate = Robolectric.buildActivity(PPA_RateActivity.class).setup().get();
        rate.onBackPressed();
        // Back on the rate screen starts home again instead of only closing.
        assertOpens(PPA_MainActivity.class, shadowOf(rate).getNextStartedActivity());
        assertTrue(rate.isFinishing());
    }
}
