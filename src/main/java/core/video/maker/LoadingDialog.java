/*
 * A lazily created singleton that holds at most one Dialog. show closes any current dialog, then
 * opens a new one with no title and a transparent background holding a ProgressBar. dismiss closes
 * it and drops the reference.
 */
package core.video.maker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * One spinner at a time over the given screen, not cancellable; dismiss() takes it away.
 */
public class LoadingDialog {
    public static LoadingDialog instance;
    public Dialog dialog;

    public static synchronized LoadingDialog getInstance() {
        if (instance == null) {
            instance = new LoadingDialog();
        }
        return instance;
    }

    public void show(Activity activity) {
        // Closing the previous dialog first keeps a single spinner, even when show is called from
        // another activity.
        dismiss();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        // A transparent background leaves only the spinner visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches don't close it; only dismiss() does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared in every case, so the next show starts fresh.
        dialog = null;
    }
}
