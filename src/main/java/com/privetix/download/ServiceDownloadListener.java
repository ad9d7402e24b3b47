/*
 * Turns each state change of a download task into a broadcast limited to the service's own
 * package, plus a notification refresh. The broadcast goes out on the thread that reported the
 * change. Only the refresh is posted to the main looper, where it is skipped once the service no
 * longer reports itself alive.
 */
package com.privetix.download;

import java.io.File;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.chance.v4.model.DownloadTask;

/**
 * DownloadService's listener: each state a task moves to updates the service's notification and is broadcast
 * ("download.service.broadcast") for the download statistics.
 */
class ServiceDownloadListener implements Downloader.Listener {
	private final DownloadService service;
	private final Handler main = new Handler(Looper.getMainLooper());

	ServiceDownloadListener(DownloadService service) {
		this.service = service;
	}

	@Override
	public void onStateChanged(DownloadTask task) {
		Intent intent = new Intent("download.service.broadcast").setPackage(service.getPackageName());
		// The state is sent as its enum ordinal, so receivers depend on the order of
		// HttpTask.State's constants.
		intent.putExtra("state", task.getState().ordinal());
		intent.putExtra("packageName", task.getPackageName());
		intent.putExtra("fileName", new File(task.getFilePath()).getName());
		intent.putExtra("progress", task.getProgress());
		intent.putExtra("fileLength", task.getFileLength());
		intent.putExtra("location", task.getFilePath());
		intent.putExtra("extend", String.valueOf(task.getExtend()));
		service.sendBroadcast(intent);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (service.isAlive()) {
					service.updateNotification();
				}
			}
		});
	}
}
