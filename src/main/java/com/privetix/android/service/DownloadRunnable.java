package com.privetix.android.service;

import android.content.Intent;

/** Runs one download off the main thread. */
class DownloadRunnable implements Runnable {
	private final DownloadFileService service;
	private final Intent intent;

	DownloadRunnable(DownloadFileService service, Intent intent) {
		this.service = service;
		this.intent = intent;
	}

	@Override
	public void run() {
		service.download(intent);
	}
}
