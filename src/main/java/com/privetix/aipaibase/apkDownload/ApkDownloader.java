package com.privetix.aipaibase.apkDownload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.privetix.aipaibase.apkDownload.listener.DownloadListener;
import com.privetix.base.common.http.HttpClient;
import com.privetix.base.log.AdLogger;

import java.io.File;
import java.io.IOException;

/**
 * Downloads an APK into the app's download folder off the main thread; when it is saved the listener is told
 * and, if asked, the installer is opened for it.
 */
public class ApkDownloader {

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
                            appContext.startActivity(new Intent(Intent.ACTION_VIEW)
                                    .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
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
