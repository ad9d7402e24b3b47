package com.privetix.android.activity;

import android.media.MediaPlayer;

/** The video played to its end: the play button comes back. */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	private final FullScreenVideoPlayActivity_VideoView activity;

	VideoCompletionListener(FullScreenVideoPlayActivity_VideoView activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.mediaPlayerStatus = 5;
		activity.showCentralButtons(true);
		activity.showControls();
	}
}
