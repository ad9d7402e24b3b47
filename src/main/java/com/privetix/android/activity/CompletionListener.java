package com.privetix.android.activity;

import android.media.MediaPlayer;

/** The show's video played to its end: the play button comes back. */
class CompletionListener implements MediaPlayer.OnCompletionListener {
	private final LiveShowActivity2 activity;

	CompletionListener(LiveShowActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.mediaPlayer.currentState = 5;
		activity.updatePlayPauseButtons(true);
		activity.showControls();
	}
}
