/*
 * Reads and writes boolean flags in the default shared preferences.
 */
package com.privetix.aipaibase.video.util;

import android.content.Context;
import android.preference.PreferenceManager;

/** Flags kept in the app's default preferences. */
public final class PrefUtils {
    private PrefUtils() {
    }

    public static boolean getBoolean(Context context, String key) {
        // A key that was never set reads as false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() updates the in-memory values at once and writes them to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
