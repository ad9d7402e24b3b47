/*
 * Pulling the idols grid asks its adapter to refresh and ends the pull at once.
 */
package com.privetix.android.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.origamilabs.library.views.StaggeredGridView;

/** Pulling the "my idols" grid down loads its page again. */
class RefreshListener implements OnRefreshListener<StaggeredGridView> {
	private final MyIdolsWebViewActivity activity;

	RefreshListener(MyIdolsWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		// Unlike the search lists, completion does not wait for any load callback; the indicator
		// stops right after the adapter is asked to refresh.
		activity.adapter.refreshInfos();
		refreshView.onRefreshComplete();
	}
}
