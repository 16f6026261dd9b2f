/*
 * Stand-in for the kbeanie multipicker library's VideoPickerCallback (not served on Maven
 * Central): onVideosChosen gets the chosen videos, onError a reason.
 */
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenVideo;

import java.util.List;

public interface VideoPickerCallback {

    void onVideosChosen(List<ChosenVideo> videos);

    void onError(String message);
}
