/*
 * One shared instance, created on the first getInstance call; callers read and set the flags
 * directly, as ImagesTest does with requireSevenImages.
 */
package com.maker.core;

/**
 * App-wide switches, plain fields that start false.
 */
public class RemoteConfig {
    public static RemoteConfig instance;
    public boolean isLyrical;
    public boolean requireSevenImages;

    public static RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }
}
