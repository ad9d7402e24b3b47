package com.privetix.android.activity;

import android.media.MediaPlayer;

/** How much of the show's stream is loaded, on the seek bar. */
class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	private final LiveShowActivity2 activity;

	BufferingListener(LiveShowActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		activity.progressSeekBar.setSecondaryProgress(activity.progressSeekBar.getMax() * percent / 100);
	}
}
