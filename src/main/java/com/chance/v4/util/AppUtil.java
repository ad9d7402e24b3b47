package com.chance.v4.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.service.DownloadFileService;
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

	/** Downloads an APK into the app's download folder through {@link DownloadFileService}. */
	public static void downloadApk(Context context, String url, String fileName, String packName) {
		Intent intent = new Intent(context, DownloadFileService.class);
		intent.putExtra("fileName", fileName);
		intent.putExtra("fileUrl", url);
		intent.putExtra("filePath", PrivetixApplication.downloadDir);
		context.startService(intent);
	}
}
