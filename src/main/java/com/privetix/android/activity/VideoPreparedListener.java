package com.privetix.android.activity;

import android.media.MediaPlayer;

/** The video is ready: it plays from the position it was handed, unless the screen was paused meanwhile. */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	private final FullScreenVideoPlayActivity_VideoView activity;

	VideoPreparedListener(FullScreenVideoPlayActivity_VideoView activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		activity.isLoaded = true;
		activity.hideLoading();
		if (activity.startPosition > 0) {
			activity.videoView.seekTo(activity.startPosition);
		}
		if (activity.activityPaused) {
			activity.showCentralButtons(true);
			return;
		}
		activity.videoView.start();
		activity.mediaPlayerStatus = 3;
		activity.showCentralButtons(false);
		activity.scheduleHideControls();
	}
}
