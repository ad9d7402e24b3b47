package com.chance.v4.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

import com.privetix.android.apkdownload.DownloadInfo;
import com.privetix.android.apkdownload.DownloadTask;
import com.privetix.android.base.PrivetixApplication;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/** What the web pages ask the app to do: share a page, download an APK. */
public final class AppUtil {
	private AppUtil() {
	}

	/** Shares a page through the share service; the listener hears how it went. */
	public static void share(Activity activity, String content, String title, String imageUrl, String targetUrl,
			UMSocialService service, SocializeListeners.SnsPostListener listener, Object extra) {
		service.setShareContent(title + "\n" + content + "\n" + targetUrl);
		service.openShare(activity, listener);
	}

	/**
	 * Downloads an APK into the app's download folder as a {@link DownloadTask} registered under its URL, so that its
	 * notification pauses, resumes and cancels it; a URL already downloading is not started again.
	 */
	public static void downloadApk(Context context, String url, String fileName, String packName) {
		if (PrivetixApplication.downloadTasks.containsKey(url)) {
			return;
		}
		String name = new File(fileName).getName().replaceFirst("\\.apk$", "");
		DownloadInfo info = new DownloadInfo(url, name, url, name, PrivetixApplication.nextNotifyId());
		DownloadTask task = new DownloadTask(context, info);
		PrivetixApplication.downloadTasks.put(url, task);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info);
	}
}
