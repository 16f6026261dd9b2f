// Stand-in for the ad helper library's listener (no ad network here).
package com.adhelper.core;

public interface AdHelperListener {
    void onStateChanged(boolean z);
}
