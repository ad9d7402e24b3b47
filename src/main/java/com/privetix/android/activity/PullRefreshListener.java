/*
 * Pulling the search results loads the next page if one remains, or else just ends the pull.
 */
package com.privetix.android.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.origamilabs.library.views.StaggeredGridView;

/** Pulling the results up from their end loads the next page. */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<StaggeredGridView> {
	private final SearchResultActivity2 activity;

	PullRefreshListener(SearchResultActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		// When another page loads, the load callback ends the pull later.
		if (activity.searchLoader.hasMore()) {
			activity.searchLoader.loadMore();
		} else {
			// Nothing left to load, so the pull indicator is stopped here or it would keep
			// spinning.
			refreshView.onRefreshComplete();
		}
	}
}
