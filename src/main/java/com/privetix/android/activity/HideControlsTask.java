package com.privetix.android.activity;

/** Hides the show player's controls a while after they were shown. */
class HideControlsTask implements Runnable {
	private final LiveShowActivity2 activity;

	HideControlsTask(LiveShowActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideControls();
	}
}
