package com.privetix.android.activity;

import java.util.TimerTask;

/** Brings the time and the seek bar up to the playing video, unless the user is dragging it. */
class ProgressUpdateTask extends TimerTask {
	private final FullScreenVideoPlayActivity_VideoView activity;

	ProgressUpdateTask(FullScreenVideoPlayActivity_VideoView activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!activity.isSeeking && activity.videoView.isPlaying()) {
					activity.updateProgress(activity.videoView.getCurrentPosition(), activity.videoView.getDuration());
				}
			}
		});
	}
}
