/*
 * Saves the chosen language id into the private shared-preferences file "songs" under one fixed
 * key. apply() writes it in the background without blocking the caller.
 */
package app.shared.core.songs;

import android.content.Context;

/**
 * Keeps the songs screens' choices in shared preferences.
 */
public class Preferences {
    public static final String NAME = "songs";
    public static final String LANGUAGE_ID = "languageId";

    public static void saveLanguageId(Context context, int languageId) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(LANGUAGE_ID, languageId).apply();
    }
}
