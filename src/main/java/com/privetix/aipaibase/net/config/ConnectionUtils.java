package com.privetix.aipaibase.net.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Where the app's API server is: init gives its base address, url() the address of one call. */
public final class ConnectionUtils {
    private static String apiHost;

    private ConnectionUtils() {
    }

    public static void init(Context context, String apiConfig) {
        apiHost = apiConfig;
    }

    /** Why url can't be reached now: "" while the device has a network connection, else that it has none. */
    public static String getConnectionInfo(Context context, String url) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected() ? "" : "无网络连接，无法访问" + url;
    }

    public static String url(String path) {
        return apiHost + path;
    }
}
