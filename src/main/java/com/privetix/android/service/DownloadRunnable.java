/*
 * Carries one intent to DownloadFileService.download, so that download can run on whichever thread
 * executes this runnable.
 */
package com.privetix.android.service;

import android.content.Intent;

/** Runs one download of DownloadFileService. */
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
