package com.brasarix.birthdayvideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.brasarix.birthdayvideomaker.Activity.PPA_ImageEditActivity;
import com.brasarix.birthdayvideomaker.Activity.PPA_ImageSelectionActivity;
import com.brasarix.birthdayvideomaker.Activity.PPA__ImageArrangeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.video.core.data.ArrangeItem;
import app.video.core.data.SelectedImages;
import app.video.core.data.VideoImageData;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.brasarix.birthdayvideomaker.Activity.PPA_ImageEditActivity")
public class ImagesShotTmp {
    static void shot(Activity a, String name) throws Exception {
        for (int i = 0; i < 60; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20); }
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/shot-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void shots() throws Exception {
        int[] c = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        MyApplication app = MyApplication.getInstance();
        for (int i = 0; i < 4; i++) {
            File f = new File(Environment.getExternalStorageDirectory(), "DCIM/p" + i + ".jpg");
            f.getParentFile().mkdirs();
            Bitmap bm = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            bm.eraseColor(c[i]);
            try (FileOutputStream o = new FileOutputStream(f)) { bm.compress(Bitmap.CompressFormat.JPEG, 90, o); }
            SelectedImages.getInstance().images.add(new ArrangeItem(f.getPath()));
            VideoImageData d = new VideoImageData(); d.setImagePath(f.getPath()); app.videoImages.add(d);
        }
        PPA_ImageSelectionActivity s = Robolectric.buildActivity(PPA_ImageSelectionActivity.class).setup().get();
        shot(s, "select0");
        s.rvImages.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        s.rvImages.findViewHolderForAdapterPosition(0).itemView.performClick();
        shot(s, "select");
        shot(Robolectric.buildActivity(PPA__ImageArrangeActivity.class).setup().get(), "arrange");
        PPA_ImageEditActivity e = Robolectric.buildActivity(PPA_ImageEditActivity.class).setup().get();
        shot(e, "edit0");
        e.thumbnailRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        e.onActivityResult(27, -1, new android.content.Intent());
        shot(e, "edit");
    }
}
