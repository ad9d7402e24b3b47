/*
 * At the end of playback the player's state becomes 5 and the view's update task is unscheduled,
 * so it no longer runs.
 */
package com.privetix.android.view;

import android.media.MediaPlayer;

/** The video has played to its end. */
class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	private final TextureViewPlayer view;

	PlayerCompletionListener(TextureViewPlayer view) {
		this.view = view;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		view.player.currentState = 5;
		view.mainHandler.removeCallbacks(view.updateTask);
	}
}
