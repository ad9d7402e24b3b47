package com.privetix.android.activity;

import android.os.Handler;
import android.os.Message;

/** Shows the game channel's held videos once its grid has been scrolled to the end. */
class GameHandler extends Handler {
	private final GameActivity activity;

	GameHandler(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == activity.messageId && !activity.videos.isEmpty()) {
			activity.videoList.addAll(activity.videos);
			activity.videos.clear();
			activity.adapter.notifyDataSetChanged();
		}
	}
}
