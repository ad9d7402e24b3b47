/*
 * After a failed download, choosing retry starts the in-app download of the update again.
 */
package com.privetix.android.activity;

import android.content.DialogInterface;

/** Retry after a failed download: downloads again. */
class RetryConfirmListener implements DialogInterface.OnClickListener {
	private final UpdateActivityHor.DownloadTask task;

	RetryConfirmListener(UpdateActivityHor.DownloadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Reaches the update screen through the download task that owns this dialog.
		task.activity.startInAppDownload();
	}
}
