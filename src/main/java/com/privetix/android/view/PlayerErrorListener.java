package com.privetix.android.view;

import android.media.MediaPlayer;

/** A player error goes to the view's error handler. */
class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	private final TextureViewPlayer view;

	PlayerErrorListener(TextureViewPlayer view) {
		this.view = view;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		view.notifyError();
		return true;
	}
}
