/*
 * Keeps the play button off-screen while the list scrolls, so it does not cover moving rows.
 */
package com.privetix.android.lib.mvp.activity;

import android.view.View;
import android.widget.AbsListView;

/** Hides the play button while the list moves. */
class GameDetailScrollListener implements AbsListView.OnScrollListener {

	private final GameDetailActivity activity;

	GameDetailScrollListener(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Shown only in the idle state; both touch scrolling and flinging hide it.
		activity.playLayout.setVisibility(scrollState == SCROLL_STATE_IDLE ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
