package com.privetix.android.activity;

import android.app.Dialog;

import com.chance.v4.imageloader.ImageLoader;

/** Empties the image cache, keeps the progress dialog up for the screen's delay, then reports the clean. */
class CacheCleanThread extends Thread {
	private final MySettingsActivity activity;
	private final Dialog dialog;

	CacheCleanThread(MySettingsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		ImageLoader.getInstance().getDiskCache().clear();
		try {
			Thread.sleep(activity.cacheDelay);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		});
		activity.handler.sendEmptyMessage(activity.msgCleanDone);
	}
}
