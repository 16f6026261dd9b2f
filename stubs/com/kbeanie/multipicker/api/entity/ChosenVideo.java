/*
 * Stand-in for the kbeanie multipicker library's ChosenVideo (not served on the package registry):
 * one picked or recorded video as the picker stand-in (f.j.a.a.d_2 / b_2) builds it.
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
    public String f() {
        return path;
    }

    /** The duration in milliseconds. */
    public long i() {
        return duration;
    }

    /** The path of a JPEG thumbnail, or null when none was made. */
    public String j() {
        return thumbnail;
    }
}
