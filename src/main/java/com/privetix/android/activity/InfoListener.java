package com.privetix.android.activity;

import android.media.MediaPlayer;

/** The show's stream stalls and goes on: the buffering sign follows it. */
class InfoListener implements MediaPlayer.OnInfoListener {
	private final LiveShowActivity2 activity;

	InfoListener(LiveShowActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			activity.showBuffering();
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			activity.hideBuffering();
		}
		return false;
	}
}
