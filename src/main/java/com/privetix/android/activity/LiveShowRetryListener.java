package com.privetix.android.activity;

import com.chance.v4.adapter.CommentAdapter;

/** A tap on the empty comments row loads them again. */
class LiveShowRetryListener implements CommentAdapter.OnRetryListener {
	private final LiveShowActivity activity;

	LiveShowRetryListener(LiveShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.reloadComments();
	}
}
