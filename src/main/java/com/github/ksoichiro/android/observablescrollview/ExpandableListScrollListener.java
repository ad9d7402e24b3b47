package com.github.ksoichiro.android.observablescrollview;

import android.widget.AbsListView;

/** The list's own scroll listener: keeps the scroll offset up to date, then hands on to the caller's listener. */
class ExpandableListScrollListener implements AbsListView.OnScrollListener {
	private final ObservableExpandableListView listView;

	ExpandableListScrollListener(ObservableExpandableListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (this.listView.originalScrollListener != null) {
			this.listView.originalScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (this.listView.originalScrollListener != null) {
			this.listView.originalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		this.listView.onScrollChanged();
	}
}
