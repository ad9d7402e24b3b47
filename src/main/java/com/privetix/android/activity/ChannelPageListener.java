package com.privetix.android.activity;

import com.chance.v4.adapter.VideoGridAdapter;

/** The channel's grid shown to its end loads the next page. */
class ChannelPageListener implements VideoGridAdapter.ScrollListener {
	private final ChannelActivity activity;

	ChannelPageListener(ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollToEnd() {
		activity.loader.loadMore();
	}
}
