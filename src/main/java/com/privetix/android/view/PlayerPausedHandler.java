/*
 * Whatever the message, this sets state 4 and unschedules the update task; pause itself is called
 * only while the player is playing.
 */
package com.privetix.android.view;

import android.os.Handler;
import android.os.Message;

/** Pauses the video. */
class PlayerPausedHandler extends Handler {
	private final TextureViewPlayer view;

	PlayerPausedHandler(TextureViewPlayer view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (view.player.isPlaying()) {
			view.player.pause();
		}
		view.player.currentState = 4;
		view.mainHandler.removeCallbacks(view.updateTask);
	}
}
