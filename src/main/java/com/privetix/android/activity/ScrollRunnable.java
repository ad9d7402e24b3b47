package com.privetix.android.activity;

/** Shows the last reply of the feedback conversation. */
class ScrollRunnable implements Runnable {
	private final UmengFeedBackActivity activity;

	ScrollRunnable(UmengFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.replyList.setSelection(activity.adapter.getCount() - 1);
	}
}
