package com.privetix.android.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling the idol's list down loads it again, pulling it up loads the next page. */
class IdolRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final IdolActivity activity;

	IdolRefreshListener(IdolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.dataLoader.load();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (activity.dataLoader.hasMore()) {
			activity.dataLoader.loadMore();
		} else {
			refreshView.onRefreshComplete();
		}
	}
}
