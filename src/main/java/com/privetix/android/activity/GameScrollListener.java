package com.privetix.android.activity;

import com.chance.v4.adapter.VideoGridAdapter;

/** The game channel's grid shown to its end brings in the videos held back. */
class GameScrollListener implements VideoGridAdapter.ScrollListener {
	private final GameActivity activity;

	GameScrollListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollToEnd() {
		activity.handler.sendEmptyMessage(activity.messageId);
	}
}
