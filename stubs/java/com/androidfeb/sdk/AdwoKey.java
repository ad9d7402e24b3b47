/* Stand-in for the Adwo ad SDK's device key (an ad service, not rebuilt): the one member the offer wall calls. */
package com.androidfeb.sdk;

import android.content.Context;
import android.provider.Settings;

public class AdwoKey {
    public static String getKey(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
