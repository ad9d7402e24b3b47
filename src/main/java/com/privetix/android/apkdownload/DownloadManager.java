/*
 * Process-wide singleton over a private SharedPreferences file that maps each APK download's id to
 * its URL, from the moment a DownloadTask starts until it completes.
 */
package com.privetix.android.apkdownload;

import android.content.Context;
import android.content.SharedPreferences;

/** The APK downloads not yet finished, kept across runs (download id to its URL). */
public class DownloadManager {
	private static DownloadManager instance;
	private final SharedPreferences store;

	private DownloadManager(Context context) {
		// Only the application context is kept, so the singleton does not hold on to the activity
		// that first asked for it.
		store = context.getApplicationContext().getSharedPreferences("apk_downloads", Context.MODE_PRIVATE);
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	public void saveDownload(DownloadInfo info) {
		// commit writes synchronously, so the entry is stored before the download begins.
		store.edit().putString(info.getDownloadId(), info.getUrl()).commit();
	}

	public boolean hasDownload(String downloadId) {
		return store.contains(downloadId);
	}

	public void deleteDownload(String downloadId) {
		store.edit().remove(downloadId).commit();
	}
}
