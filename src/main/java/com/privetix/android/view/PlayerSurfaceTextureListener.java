/*
 * Wraps each new SurfaceTexture of the view in a Surface and releases it again when the texture
 * goes, so the shared player only ever holds a live surface.
 */
package com.privetix.android.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/** Gives the shared player this view's surface while it exists. */
class PlayerSurfaceTextureListener implements TextureView.SurfaceTextureListener {
	private final TextureViewPlayer view;

	PlayerSurfaceTextureListener(TextureViewPlayer view) {
		this.view = view;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
		view.surface = new Surface(texture);
		// Replaying the player's current state lets the view attach the new surface to a video
		// that is already loaded or playing.
		view.onPlayStateChanged(view.player.currentState);
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
		// The player lets go of the surface before it is released, so it never draws into a
		// released one; returning true lets the TextureView free the texture.
		view.player.setSurface(null);
		view.surface.release();
		view.surface = null;
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture texture) {
	}
}
