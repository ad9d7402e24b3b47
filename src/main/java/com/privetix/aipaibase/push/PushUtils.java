package com.privetix.aipaibase.push;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

/** The app's push messages, handed on to the push SDK (a stand-in here, see README). */
public final class PushUtils {
    private static Context context;

    private PushUtils() {
    }

    public static void init(Context ctx, String appId, String appKey) {
        context = ctx.getApplicationContext();
        MiPushClient.registerPush(context, appId, appKey);
    }

    public static void enablePush() {
        MiPushClient.enablePush(context);
    }

    public static void disablePush() {
        MiPushClient.disablePush(context);
    }
}
