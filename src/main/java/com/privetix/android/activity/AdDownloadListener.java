/*
 * Both answers end the same way: the splash's pending-click flag is cleared and the app moves on
 * to the main screen. Confirming first queues the download with the system download manager.
 */
package com.privetix.android.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.chance.v4.util.DownloadDialog;

/** The answer to "download the advertised app?": the download starts or not, then the splash goes on. */
class AdDownloadListener implements DownloadDialog.Listener {
	private final PrivetixSplashActivity2 activity;
	private final String adUrl;
	private final String adName;
	private final String packageName;
	private final String download;

	AdDownloadListener(PrivetixSplashActivity2 activity, String adUrl, String adName, String packageName,
			String download) {
		this.activity = activity;
		this.adUrl = adUrl;
		this.adName = adName;
		this.packageName = packageName;
		this.download = download;
	}

	@Override
	public void onConfirm() {
		// An empty or null download link falls back to the ad URL.
		String url = TextUtils.isEmpty(download) ? adUrl : download;
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(adName);
		// The package name is shown as the download's description.
		request.setDescription(packageName);
		((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		// Reuses onCancel so that both answers leave the splash in the same way.
		onCancel();
	}

	@Override
	public void onCancel() {
		activity.adClickPending = false;
		activity.enterMain();
	}
}
