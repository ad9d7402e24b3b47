/*
 * Stand-in for the push SDK behind the Xifen app's PushUtils (a push service, not served by any registry):
 * it keeps the registration and the on/off switch, and delivers no messages.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String registeredAppId;
    private static boolean enabled;

    public static void registerPush(Context context, String appId, String appKey) {
        registeredAppId = appId;
        enabled = true;
    }

    public static void enablePush(Context context) {
        enabled = true;
    }

    public static void disablePush(Context context) {
        enabled = false;
    }
}
