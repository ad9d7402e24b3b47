package com.privetix.base.tools.stat;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** The app's event statistics, handed on to Umeng analytics. */
public final class EventTracker {
    private static Context context;

    private EventTracker() {
    }

    /** Starts the statistics under the app's key and channel; the version is sent with each session. */
    public static void init(Context ctx, String key, String secret, String channel, String version) {
        context = ctx.getApplicationContext();
        MobclickAgent.setWrapper("xifen", version);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, key, channel));
    }

    /** Counts one occurrence of the event with this id. */
    public static void track(String eventId) {
        if (context != null) {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    public static void onEvent(String eventId) {
        track(eventId);
    }
}
