package com.privetix.android.view;

import android.os.Handler;
import android.os.Message;

/** Once the surface is bound, fits the picture to the view. */
class SurfaceHandler extends Handler {
	private final TextureViewPlayer view;

	SurfaceHandler(TextureViewPlayer view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		view.resizeView(view.player.getVideoHeight(), view.player.getVideoWidth(), view.getWidth(), view.getHeight(),
				view.textureView);
	}
}
