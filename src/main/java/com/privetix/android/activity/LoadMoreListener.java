package com.privetix.android.activity;

import com.chance.v4.adapter.VideoGridAdapter;

/** The results shown to their end load the next page. */
class LoadMoreListener implements VideoGridAdapter.ScrollListener {
	private final SearchResultActivity2 activity;

	LoadMoreListener(SearchResultActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollToEnd() {
		activity.searchLoader.loadMore();
	}
}
