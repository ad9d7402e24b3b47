/*
 * Cancelling the download progress dialog sets the task's cancelled flag and then calls
 * cancel(true) on the task.
 */
package com.privetix.android.activity;

import android.content.DialogInterface;

/** Cancelling the progress dialog stops the download. */
class DialogCancelListener implements DialogInterface.OnCancelListener {
	private final UpdateActivityHor.DownloadTask task;

	DialogCancelListener(UpdateActivityHor.DownloadTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancelled = true;
		task.cancel(true);
	}
}
