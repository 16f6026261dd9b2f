package com.bribera.slowfastmotionsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasarix.birthdayvideomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

/** My Creations lists the made videos; Share plays one, adds it and shares it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CreationsShareTest.MediaScannerHost.class)
public class CreationsShareTest {

    /** The host's media scanner: hands each scanned file back under a MediaStore Uri, on a thread of its own. */
    @Implements(MediaScannerConnection.class)
    public static class MediaScannerHost {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types,
                MediaScannerConnection.OnScanCompletedListener callback) throws InterruptedException {
            for (String path : paths) {
                Thread scanner = new Thread(() -> callback.onScanCompleted(path, Uri.parse("content://media/external/video/media/" + path.length())));
                scanner.start();
                scanner.join();
            }
        }
    }

    /**
     * Base folder the creations list reads; each test writes its clips here.
     */
    private final File root = new File(Environment.getExternalStorageDirectory(), "Birthday Video Maker");

    @Test
    public void listsEveryMp4SortedByNameAndTapOpensShare() throws Exception {
        // b.mp4 sits at the root, A.mp4 in a subfolder and notes.txt beside them. The count of 2
        // shows the list descends into subfolders and keeps only .mp4 files.
        File b = video(new File(root, "b.mp4"));
        video(new File(root, "Output/A.mp4"));
        new File(root, "notes.txt").createNewFile();

        MyCreationsActivity album = Robolectric.buildActivity(MyCreationsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = album.findViewById(R.id.rv_Creation);
        assertEquals(2, list.getAdapter().getItemCount());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            shown.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_creation_name)).getText().toString());
        }
        // Entries show bare file names; "A.mp4" precedes "b.mp4" whether or not the ordering
        // ignores case.
        assertEquals(List.of("A.mp4", "b.mp4"), shown);

        // Position 1 is b.mp4, so its full path must arrive as the "uri" extra.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(b.getPath(), share.getStringExtra("uri"));
    }

    @Test
    public void sharePlaysAddsToMediaStoreAndSendsToEachApp() throws Exception {
        File made = video(new File(root, "Output/OutPut_1.mp4"));
        // MediaInfo(1000, 0) declares a 1000 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(made.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // With checking on, startActivity throws ActivityNotFoundException when no activity
        // resolves the intent, as on a device.
        shadowOf(app).checkActivities(true);
        // The host's part: the app keeps legacy storage, whose MediaStore takes a file path.
        ShadowContentResolver.registerProviderInternal("media", null);

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent(app, ShareActivity.class).putExtra("uri", made.getPath())).setup().get();
        // Setup must make this screen's player the current one and leave it preparing the clip.
        assertEquals(share.videoPlayer, JZVideoPlayerManager.getCurrentJzvd());
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, share.videoPlayer.currentState);
        // The first insert into the content resolver carries the file path in the DATA column.
        assertEquals(made.getPath(), shadowOf(share.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Video.Media.DATA));

        // No app takes a video yet.
        share.findViewById(R.id.ll_whatshapp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Application not found", ShadowToast.getTextOfLatestToast());

        // Parallel arrays: buttons[i] must send to apps[i].
        int[] buttons = {R.id.ll_facebook, R.id.ll_instagram, R.id.ll_whatshapp};
        String[] apps = {"com.facebook.katana", "com.instagram.android", "com.whatsapp"};
        for (String pkg : apps) {
            ComponentName sender = new ComponentName(pkg, pkg + ".Share");
            // Each package gets an activity that accepts ACTION_SEND of video/mp4, so the share
            // intents now resolve.
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(sender);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("video/mp4");
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(sender, filter);
        }
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(app).getNextStartedActivity();
            assertEquals(apps[i], sent.getPackage());
            // EXTRA_STREAM holds the Uri handed back by the scanner shadow.
            assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/"));
        }
        share.findViewById(R.id.Slshare).performClick();
        // The generic Share button names no package.
        assertEquals(null, shadowOf(app).getNextStartedActivity().getPackage());

        share.findViewById(R.id.img_Back).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void leavingShareThenSharingAnotherVideoPlaysBoth() throws Exception {
        // Each pass opens a new share screen after the previous one was paused, stopped and
        // destroyed, and it must still reach PREPARING.
        for (String name : new String[]{"one.mp4", "two.mp4"}) {
            File made = video(new File(root, name));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(made.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
            ActivityController<ShareActivity> share = Robolectric.buildActivity(ShareActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("uri", made.getPath())).setup();
            assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, share.get().videoPlayer.currentState);
            share.pause().stop().destroy();
        }
    }

    private static File video(File file) throws Exception {
        file.getParentFile().mkdirs();
        // Writes a 1 s, 32x32 blue clip at 10 fps; -y overwrites a file already at that path.
        SlowFastTest.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=blue:s=32x32:r=10:d=1",
                "-pix_fmt", "yuv420p", file.getPath());
        return file;
    }
}
