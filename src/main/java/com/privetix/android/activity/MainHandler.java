package com.privetix.android.activity;

import android.os.Handler;
import android.os.Message;

/** The older main screen's delayed jobs: the update check (its fragment runs it) and the system tip. */
class MainHandler extends Handler {
	private final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == activity.updateMessage) {
			activity.updateChecked = true;
		} else if (msg.what == activity.systemTipMessage && !activity.isFinishing()) {
			activity.systemTipHandled = true;
			activity.showSystemTip();
		}
	}
}
