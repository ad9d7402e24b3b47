package com.privetix.android.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privetix.android.R;

/** Shows a download's progress in its notification; once complete, removes it and offers the install. */
class DownloadHandler extends Handler {
	private final DownloadFileService service;

	DownloadHandler(DownloadFileService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1 || service.notification == null) {
			return;
		}
		if (service.progress < 100) {
			service.notification.contentView.setProgressBar(R.id.pb_download, 100, service.progress, false);
			service.notificationManager.notify(service.notifyId, service.notification);
		} else {
			service.notificationManager.cancel(service.notifyId);
			service.startInstall(service, service.filePath, service.fileName);
		}
	}
}
