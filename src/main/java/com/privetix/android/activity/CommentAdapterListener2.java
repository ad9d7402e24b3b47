package com.privetix.android.activity;

import com.chance.v4.adapter.CommentAdapter;

/** A tap on the show's empty comments row loads them again. */
class CommentAdapterListener2 implements CommentAdapter.OnRetryListener {
	private final LiveShowActivity2 activity;

	CommentAdapterListener2(LiveShowActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.reloadComments();
	}
}
