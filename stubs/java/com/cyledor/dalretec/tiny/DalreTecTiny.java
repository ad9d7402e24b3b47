/* Stand-in for the DalreTec H5 game runtime SDK (a game host, not rebuilt): the members the game center calls. The runtime is ready at once; games are not run. */
package com.cyledor.dalretec.tiny;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cyledor.dalretec.tiny.callback.DalreTecGameDownloadListener;
import com.cyledor.dalretec.tiny.callback.OnDalreTecSDKDownloadListener;

public class DalreTecTiny {
    private static final String TAG = "DalreTecTiny";
    static String channelId;
    static String rootPath;
    static Activity activity;
    static DalreTecGameDownloadListener gameDownloadListener;

    public static String getVersion() {
        return "0";
    }

    public static void init(Context context, String channel, String path) {
        channelId = channel;
        rootPath = path;
    }

    /** The runtime needs no download here: the listener hears at once that it is ready. */
    public static void prepareDalreTecSDK(final OnDalreTecSDKDownloadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onSuccess("ready");
            }
        });
    }

    public static void initDalreTecSDK(Activity host) {
        activity = host;
    }

    public static void setChannelId(String channel) {
        channelId = channel;
    }

    public static void setRootPath(String path) {
        rootPath = path;
    }

    public static void setActivity(Activity host) {
        activity = host;
    }

    public static void setOnGameDownloadListener(DalreTecGameDownloadListener listener) {
        gameDownloadListener = listener;
    }

    public static void setShowGameBackBtnEnabled(boolean enabled) {
        DalreTecTinySettings.setShowGameBackButtonEnabled(enabled);
    }

    public static void setAutoAddShortcutEnabled(boolean enabled) {
        DalreTecTinySettings.setAutoAddShortcutEnabled(enabled);
    }

    public static void setNetworkStatusPromptEnabled(boolean enabled) {
        DalreTecTinySettings.setNetworkStatusPromptEnabled(enabled);
    }

    public static void setLoadingMusicPlayEnabled(String game, boolean enabled, String music) {
        DalreTecTinySettings.setLoadingMusicPlayEnabled(game, enabled, music);
    }

    public static void setLoadingBgShowEnabled(String game, boolean enabled) {
        DalreTecTinySettings.setLoadingBgShowEnabled(game, enabled);
    }

    public static void runGame(Activity host, String game, Drawable background) {
        Log.i(TAG, "run game " + game);
    }

    public static void runGame(Activity host, String game, String gameActivity, Intent extras) {
        Log.i(TAG, "run game " + game);
    }

    public static void pause() {
    }

    public static void resume() {
    }

    public static void destroy() {
        activity = null;
    }
}
