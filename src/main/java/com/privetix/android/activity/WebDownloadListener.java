package com.privetix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.chance.v4.util.AppUtil;

/** A download the page starts: an APK is downloaded by the app, anything else opens in the browser. */
class WebDownloadListener implements DownloadListener {
	private final Context context;

	WebDownloadListener(Context context) {
		this.context = context;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		if (url.endsWith(".apk")) {
			AppUtil.downloadApk(context, url, url.substring(url.lastIndexOf('/') + 1), "");
		} else {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}
}
