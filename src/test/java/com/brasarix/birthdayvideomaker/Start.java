/*
 * Launches whatever activity the package manager resolves as the app's launcher and runs it
 * through its full lifecycle under Robolectric. It then prints each visible, non-empty text view
 * with its resource entry name and saves a PNG of the window. This happens once for the home
 * screen and, if the layout has a drawer, again with the drawer open. The optional songs.api
 * system property overrides PPA_MainActivity.songsApiUrl before the activity is built, so the
 * activity reads the override during setup.
 */
package com.brasarix.birthdayvideomaker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would: the launcher activity through create, start, resume and
 * visible. Prints the visible texts with their view ids and saves screenshots under target/.
 * Run with: mvn -q test -Dtest=Start -Dsongs.api=URL
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        String songsApi = System.getProperty("songs.api", "");
        if (!songsApi.isEmpty()) {
            PPA_MainActivity.songsApiUrl = songsApi;
        }
        // Granted before launch, so the launcher activity already holds the storage permission
        // while it is created and resumed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match for the launcher query; get(0) throws IndexOutOfBoundsException if
        // no launcher activity in this package resolves.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // The launch intent is pointed at the resolved component so the activity receives a
        // launcher-style intent; setup() runs create, start, postCreate, resume and visible.
        Activity activity = Robolectric.buildActivity(launcher, launch.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
        show(activity, "home");
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        if (drawer != null) {
            // Opened without animation and then the main looper is idled, so the drawer is laid
            // out fully open before it is drawn.
            drawer.openDrawer(GravityCompat.START, false);
            ShadowLooper.idleMainLooper();
            show(activity, "drawer");
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + name + ")");
        print(root);
        // Sized from the decor view's laid-out size; createBitmap throws if the width or height is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("user.dir"), "target/" + name + ".png");
        // Creates target/ when missing; the boolean result is ignored because an existing folder
        // also returns false.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    private static void print(View view) {
        // isShown is false if this view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without an id print as "-"; the others print their short resource name rather
            // than the numeric id.
            String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
