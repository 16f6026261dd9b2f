/*
 * Builds its whole view in code, without a layout resource: a default indeterminate ProgressBar,
 * centred in a FrameLayout that is padded on all four sides.
 */
package app.shared.core.songs.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog holding a spinning progress view while the songs screens wait for the network.
 */
public class LoadingDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        ProgressBar progressBar = new ProgressBar(inflater.getContext());
        // Converts 24 dp to pixels with the screen density. At density 2.0 the padding is 48 px,
        // and at 1.5 it is 36 px; the int cast drops any fraction.
        int padding = (int) (24 * inflater.getContext().getResources().getDisplayMetrics().density);
        frame.setPadding(padding, padding, padding, padding);
        frame.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }
}
