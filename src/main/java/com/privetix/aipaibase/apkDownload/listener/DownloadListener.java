package com.privetix.aipaibase.apkDownload.listener;

/**
 * Told when an APK download has been saved.
 */
public interface DownloadListener {
    void onComplete();
}
