// Stand-in for the maker's ad library (no ad network here): nothing is shown, slots stay empty,
// and every interstitial completes at once so the flow behind it goes on.
package com.maker.core.ads;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAdLayout;

public class AdManager {
    public static AdManager instance;

    public interface AdCallback {
        void onComplete();
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void loadAd(Activity activity) {
    }

    public void loadBanner(Activity activity, LinearLayout container) {
    }

    public void showNativeAd(Activity activity, FrameLayout placeholder, NativeAdLayout container) {
    }

    public void showInterstitialAd(Activity activity, AdCallback callback) {
        if (callback != null) {
            callback.onComplete();
        }
    }
}
