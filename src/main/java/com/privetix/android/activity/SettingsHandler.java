/*
 * Handles settings' messages: one code opens the update dialog and the other toasts that cleaning
 * finished.
 */
package com.privetix.android.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** Settings' messages: a newer version to offer, the cache cleaned. */
class SettingsHandler extends Handler {
	private final MySettingsActivity activity;

	SettingsHandler(MySettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The codes are the activity's own fields, so senders such as UpdateCheckCallback must use
		// those same values; other codes are ignored.
		if (msg.what == activity.msgHasUpdate) {
			activity.showUpdateDialog();
		} else if (msg.what == activity.msgCleanDone) {
			Toast.makeText(activity, "清理完成", Toast.LENGTH_SHORT).show();
		}
	}
}
