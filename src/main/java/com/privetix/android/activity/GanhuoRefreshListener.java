/*
 * A pull sets loadMode to 1 and then calls the loader's load. Because the mode is not 3, a failed
 * reload skips the error view and leaves the grid shown.
 */
package com.privetix.android.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.origamilabs.library.views.StaggeredGridView;

/** Pulling the topic's grid loads it again. */
class GanhuoRefreshListener implements PullToRefreshBase.OnRefreshListener<StaggeredGridView> {
	private final GanhuoActivity activity;

	GanhuoRefreshListener(GanhuoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		activity.loadMode = 1;
		activity.pageLoader.load();
	}
}
