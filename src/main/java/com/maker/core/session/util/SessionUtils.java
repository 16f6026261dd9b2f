package com.maker.core.session.util;

import app.video.core.data.SelectedImages;

import com.brasarix.birthdayvideomaker.MyApplication;

/**
 * Ends the editing session: forgets the selected and the edited images and the theme.
 */
public class SessionUtils {
    public static void clear() {
        MyApplication.getInstance().videoImages.clear();
        SelectedImages.getInstance().images.clear();
        MyApplication.getInstance().selectedTheme = -1;
    }
}
