package com.privetix.android.view;

import android.media.MediaPlayer;

/** The source is loaded: the view is told the video is ready. */
class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	private final TextureViewPlayer view;

	PlayerPreparedListener(TextureViewPlayer view) {
		this.view = view;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		view.prepared = true;
		view.player.currentState = 2;
		view.notifyReady();
	}
}
