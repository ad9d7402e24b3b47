package com.privetix.aipaibase.apkDownload;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.privetix.aipaibase.apkDownload.listener.DownloadListener;
import com.privetix.base.common.http.HttpClient;
import com.privetix.base.log.AdLogger;
import com.privetix.base.tools.stat.EventTracker;

import java.io.File;
import java.io.IOException;

/**
 * Downloads an APK into the app's download folder off the main thread; when it is saved the listener is told
 * and, if asked, the installer is opened for it (through the app's FileProvider).
 */
public class ApkDownloader {
    /** The video portal app, which offers what this app leaves to it (downloads, favourites). */
    static final String PORTAL_APK = "http://update.example/apps/com.privetix.android/android/version/privetix.apk";

    /** Asks with message whether to install the video portal app; yes counts the event and downloads and installs it. */
    public static void showDownloadDialog(final Activity activity, final DownloadListener listener, String message,
                                          final String eventId) {
        new AlertDialog.Builder(activity).setMessage(message).setNegativeButton("取消", null)
                .setPositiveButton("下载", (dialog, which) -> {
                    EventTracker.track(eventId);
                    download(activity, "com.privetix.android", "乐映.apk", PORTAL_APK, true, listener);
                }).show();
    }

    public static void download(Context context, String packageName, String fileName, String url, boolean install) {
        download(context, packageName, fileName, url, install, null);
    }

    public static void download(Context context, String packageName, String fileName, final String url,
                                final boolean install, final DownloadListener listener) {
        final Context appContext = context.getApplicationContext();
        final File file = new File(appContext.getExternalFilesDir("apk"), fileName != null ? fileName : packageName + ".apk");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpClient.download(url, file);
                } catch (IOException e) {
                    AdLogger.e("ApkDownloader", "download failed: " + url + " " + e);
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (install) {
                            Uri apk = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".apk", file);
                            appContext.startActivity(new Intent(Intent.ACTION_VIEW)
                                    .setDataAndType(apk, "application/vnd.android.package-archive")
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                        }
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                });
            }
        }).start();
    }
}
