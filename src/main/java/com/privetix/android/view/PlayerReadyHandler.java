package com.privetix.android.view;

import android.os.Handler;
import android.os.Message;

/** The video is ready: it plays; the first time after loading, the load time is reported. */
class PlayerReadyHandler extends Handler {
	private final TextureViewPlayer view;

	PlayerReadyHandler(TextureViewPlayer view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		view.player.start();
		view.player.currentState = 3;
		if (view.loadStartTime > 0) {
			view.reportLoadTime(System.currentTimeMillis() - view.loadStartTime);
			view.loadStartTime = 0;
		}
		view.mainHandler.post(view.updateTask);
	}
}
