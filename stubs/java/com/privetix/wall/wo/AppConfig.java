/* Stand-in for the offer-wall SDK that com.privetix.wall.wo belongs to (an ad service, not rebuilt): the members its classes call; it shows no offers and awards no points. */
package com.privetix.wall.wo;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

class AppConfig {
    static String basePath = Environment.getExternalStorageDirectory() + "/offer_sdk/";
    static String installPath = basePath + "apk/";
    static int offerMode;
    static String showListValue = "hide";
    static String[] keywords;
    static DisplayMetrics displayMetrics;

    private static android.content.SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("offer_sdk", Context.MODE_PRIVATE);
    }

    static String getSetting(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    static void saveSetting(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    static void removeSetting(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    static boolean isDebugEnabled(Context context) {
        return false;
    }

    static String readAppRecord(Context context, String packageName) {
        return getSetting(context, "record_" + packageName);
    }

    static Object findDownloadRecord(Context context, String packageName) {
        return null;
    }
}
