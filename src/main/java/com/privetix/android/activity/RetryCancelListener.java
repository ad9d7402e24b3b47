package com.privetix.android.activity;

import android.content.DialogInterface;

/** No retry after a failed download: the update screen closes. */
class RetryCancelListener implements DialogInterface.OnClickListener {
	private final UpdateActivityHor.DownloadTask task;

	RetryCancelListener(UpdateActivityHor.DownloadTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.activity.cancelUpdate();
	}
}
