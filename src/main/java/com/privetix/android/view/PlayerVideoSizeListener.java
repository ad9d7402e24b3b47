package com.privetix.android.view;

import android.media.MediaPlayer;

/** The video's size is known: the picture is fitted to the view. */
class PlayerVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	private final TextureViewPlayer view;

	PlayerVideoSizeListener(TextureViewPlayer view) {
		this.view = view;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		view.resizeView(height, width, view.getWidth(), view.getHeight(), view.textureView);
	}
}
