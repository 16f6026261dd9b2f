package app.shared.core.songs.transition;

import android.app.Activity;

import com.brasarix.birthdayvideomaker.R;

/**
 * The animation of a change from one songs screen to the next.
 */
public class Transitions {
    public static void apply(Activity activity) {
        activity.overridePendingTransition(R.anim.slideup, android.R.anim.fade_out);
    }
}
