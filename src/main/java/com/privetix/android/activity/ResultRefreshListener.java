/*
 * Pulling the found works loads the next page when one remains, or otherwise just ends the pull.
 */
package com.privetix.android.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.origamilabs.library.views.StaggeredGridView;

/** Pulling the works found up from their end loads the next page. */
class ResultRefreshListener implements PullToRefreshBase.OnRefreshListener<StaggeredGridView> {
	private final SearchResultActivity activity;

	ResultRefreshListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		// When another page loads, SearchLoaderListener ends the pull once that page arrives.
		if (activity.searchLoader.hasMore()) {
			activity.searchLoader.loadMore();
		} else {
			// No more pages, so the pull indicator is stopped here directly.
			refreshView.onRefreshComplete();
		}
	}
}
