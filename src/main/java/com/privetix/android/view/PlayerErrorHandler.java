package com.privetix.android.view;

import android.os.Handler;
import android.os.Message;

/** The video failed: the player is reset and the error kept. */
class PlayerErrorHandler extends Handler {
	private final TextureViewPlayer view;

	PlayerErrorHandler(TextureViewPlayer view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		view.mainHandler.removeCallbacks(view.updateTask);
		view.player.reset();
		view.player.currentState = 0;
		view.player.errorCode = msg.what;
		view.prepared = false;
	}
}
