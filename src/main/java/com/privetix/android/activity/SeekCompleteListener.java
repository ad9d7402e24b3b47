package com.privetix.android.activity;

import android.media.MediaPlayer;

/** The show's video has moved where it was sought to. */
class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	private final LiveShowActivity2 activity;

	SeekCompleteListener(LiveShowActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		activity.hideBuffering();
	}
}
