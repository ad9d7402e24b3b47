package com.privetix.android.activity;

/** Sends the device details of the feedback's user, off the main thread. */
class SubmitRunnable implements Runnable {
	private final UmengFeedBackActivity activity;

	SubmitRunnable(UmengFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.feedbackAgent.updateUserInfo();
	}
}
