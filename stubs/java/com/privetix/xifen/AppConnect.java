/* Stand-in for the points SDK that the tasks of com.privetix.xifen belong to (an offer-wall service, not rebuilt): members the tasks call, no offers, no points. */
package com.privetix.xifen;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.privetix.third.wp.UPNotifier;

import java.util.HashMap;
import java.util.Map;

public class AppConnect {
    static String connectParams = "";
    static String connectResult;
    static final AppURLConnection appURLConnection = new AppURLConnection();
    static SharedPreferences preferences;
    static UPNotifier pointsNotifier;
    static final Map<String, String> messages = new HashMap<String, String>();
    static String pendingMode;
    static boolean pendingFlag;
    static String pendingExtra;
    static int pendingState;
    static int pendingOption;

    final Context context;
    String extraParams = "";
    String pendingAction;
    String pendingTarget;
    String pointsParamName = "points";
    String pointsAmount = "0";

    AppConnect(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("points_sdk", Context.MODE_PRIVATE);
    }

    public static AppConnect getInstance(Context context) {
        return new AppConnect(context);
    }

    /** No offer server answers, so the points cannot be had. */
    public void getPoints(UPNotifier notifier) {
        notifier.getUpdatePointsFailed("no offer server");
    }

    /** The offer wall: it has no offers to show. */
    public void showOffers(Context context) {
    }

    /** The pop-up ad: there is none to show. */
    public Dialog getPopAdDialog() {
        return null;
    }

    static boolean access$3800(AppConnect connect, String result) {
        return false;
    }

    static int access$3200(AppConnect connect, SharedPreferences prefs, String key) {
        return prefs.getInt(key, 0);
    }

    static String access$3500(AppConnect connect, int pending, SharedPreferences prefs) {
        return null;
    }

    static int getHistoryPoints(Context context) {
        return 0;
    }

    static String getHistoryPointsName(Context context) {
        return null;
    }

    boolean isHistoryEnabled() {
        return false;
    }

    void loadCachedResult(String cached) {
    }

    void finishConnect(String action, String mode, String target, boolean flag, String extra, int state, int option) {
    }

    boolean handlePointsResponse(String response) {
        return false;
    }

    void onPointsUpdated(String name, int points) {
    }

    void onPointsFailed(String message) {
    }

    void saveOfflinePoints(String key, int amount) {
    }

    /** The SDK's connection: no offer server is reached, so every request has no answer. */
    static class AppURLConnection {
        String request(String url, String query) {
            return null;
        }
    }
}
