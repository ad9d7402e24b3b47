package com.privetix.aipaibase.net.config;

import android.content.Context;

/** Where the app's API server is: init gives its base address, url() the address of one call. */
public final class ConnectionUtils {
    private static String apiHost;

    private ConnectionUtils() {
    }

    public static void init(Context context, String apiConfig) {
        apiHost = apiConfig;
    }

    public static String url(String path) {
        return apiHost + path;
    }
}
