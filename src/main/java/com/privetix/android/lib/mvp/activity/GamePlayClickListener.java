/*
 * The play button either opens the installed game or queues an APK download with the system
 * DownloadManager. It does nothing until the detail's appInfo is loaded.
 */
package com.privetix.android.lib.mvp.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.chance.v4.util.HttpUtils;
import com.chance.v4.util.ToastUtil;

/**
 * Play: opens the game when it is installed, otherwise has the system download its APK (the module's
 * DownloadOnCompleteReceiver installs it when done).
 */
class GamePlayClickListener implements View.OnClickListener {

	private final GameDetailActivity activity;

	GamePlayClickListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// appInfo stays null until the detail request has succeeded, so early taps are ignored.
		if (activity.appInfo == null) {
			return;
		}
		if (HttpUtils.isAppInstalled(activity, activity.appInfo.packageName)) {
			HttpUtils.openApp(activity, activity.appInfo.packageName);
			return;
		}
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(activity.appInfo.downloadUrl));
		request.setTitle(activity.appInfo.getName());
		request.setMimeType("application/vnd.android.package-archive");
		// The file is named after the package, so a game x.y.game downloads to x.y.game.apk in the
		// app's external Downloads folder.
		request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS,
				activity.appInfo.packageName + ".apk");
		((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		// The toast only confirms that the download was queued, not that it finished.
		ToastUtil.show(activity, "开始下载" + activity.appInfo.getName());
	}
}
