/*
 * Handles download progress that DownloadFileService's worker posts as what=1 messages. A value
 * below 100 redraws the notification's bar and percent text; 100 or more cancels the notification
 * and starts the install of the stored file. Messages with any other what are ignored.
 */
package com.privetix.android.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privetix.android.R;

/** Shows DownloadFileService's progress (each message's arg1) in its notification; at 100 % the notification goes and the install starts. */
class DownloadHandler extends Handler {
	private final DownloadFileService service;

	DownloadHandler(DownloadFileService service) {
		// Tying the handler to the main looper lets it be created on any thread while notification
		// updates run on the UI thread.
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1) {
			return;
		}
		int progress = msg.arg1;
		// For example arg1 = 42 sets the bar to 42 of 100 and shows "42%".
		if (progress < 100) {
			service.notification.contentView.setProgressBar(R.id.pb_download, 100, progress, false);
			service.notification.contentView.setTextViewText(R.id.tv_download_progress, progress + "%");
			service.notificationManager.notify(service.notifyId, service.notification);
		} else {
			service.notificationManager.cancel(service.notifyId);
			service.startInstall(service, service.filePath, service.fileName);
		}
	}
}
