/*
 * Registered as one object for three MediaPlayer callbacks, and only writes log lines under the
 * view's tag: the position after a seek, the buffered percent and the info codes.
 */
package com.privetix.android.view;

import android.media.MediaPlayer;

import com.chance.v4.util.Logger;

/** The player's seek, buffering and info events, logged. */
class PlayerLogListener implements MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnInfoListener {
	private final TextureViewPlayer view;

	PlayerLogListener(TextureViewPlayer view) {
		this.view = view;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Logger.log(view.logTag, "seek complete at " + mp.getCurrentPosition());
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		Logger.log(view.logTag, "buffered " + percent + "%");
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Logger.log(view.logTag, "info " + what + "/" + extra);
		// Returning false reports that this listener did not handle the info event.
		return false;
	}
}
