package com.privetix.android.activity;

import android.media.MediaPlayer;

/** The show's stream is ready: its load time is reported and it plays (unless the screen went away). */
class PreparedListener implements MediaPlayer.OnPreparedListener {
	private final LiveShowActivity2 activity;

	PreparedListener(LiveShowActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.reportLoadTime(System.currentTimeMillis() - activity.surfaceCreateTime);
		if (activity.paused) {
			activity.mediaPlayer.currentState = 4;
			activity.hideBuffering();
			return;
		}
		activity.onPlayerPrepared();
	}
}
