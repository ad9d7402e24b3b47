/* Stand-in for the CoCo ad SDK that CcService hosts (an ad service, not rebuilt): the members the service calls; it shows no ads. */
package com.privetix.third.cc;

import android.content.Context;

class CocoSdk {
    static void init(Context context, String appKey) {
        AdConstants.appContext = context.getApplicationContext();
    }

    static void setConfig(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    static void setCallback(Context context, SdkCallback callback) {
    }

    static boolean getBoolean(Context context, String key, boolean fallback) {
        return prefs(context).getBoolean(key, fallback);
    }

    static void release() {
    }

    private static android.content.SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("coco_sdk", Context.MODE_PRIVATE);
    }
}
