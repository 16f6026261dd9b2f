// Stand-in for the ad helper library (no ad network here): it only keeps the listener; no ad
// state ever changes, so the listener is never called.
package com.adhelper.core;

public class AdHelper {
    public static AdHelper instance;
    public AdHelperListener listener;

    public static AdHelper getInstance() {
        if (instance == null) {
            instance = new AdHelper();
        }
        return instance;
    }

    public void setListener(AdHelperListener listener) {
        this.listener = listener;
    }
}
