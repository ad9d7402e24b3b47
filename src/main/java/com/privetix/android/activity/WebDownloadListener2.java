package com.privetix.android.activity;

import org.json.JSONException;
import org.json.JSONObject;

import android.webkit.DownloadListener;

/** A download the page starts: an APK is downloaded by the app, anything else opens in the browser. */
class WebDownloadListener2 implements DownloadListener {
	private final NormalWebActivity activity;

	WebDownloadListener2(NormalWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		try {
			activity.handleDownload(new JSONObject().put("link", url)
					.put("fileName", url.substring(url.lastIndexOf('/') + 1)).toString());
		} catch (JSONException e) {
			activity.openExternalUrl(url);
		}
	}
}
