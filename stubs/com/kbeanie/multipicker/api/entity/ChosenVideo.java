/*
 * Stand-in for the kbeanie multipicker library's ChosenVideo (not served on the package registry):
 * one picked or recorded video as the picker stand-in (VideoPicker / CameraVideoPicker) builds it.
 */
package com.kbeanie.multipicker.api.entity;

public class ChosenVideo {

    private final String path;
    private final String thumbnail;
    private final long duration;

    public ChosenVideo(String path, String thumbnail, long duration) {
        this.path = path;
        this.thumbnail = thumbnail;
        this.duration = duration;
    }

    /** The video file's path. */
    public String getOriginalPath() {
        return path;
    }

    /** The duration in milliseconds. */
    public long getDuration() {
        return duration;
    }

    /** The path of a JPEG thumbnail, or null when none was made. */
    public String getPreviewThumbnail() {
        return thumbnail;
    }
}
