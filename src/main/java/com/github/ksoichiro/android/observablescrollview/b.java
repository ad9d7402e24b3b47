package com.github.ksoichiro.android.observablescrollview;

import android.widget.AbsListView;

/** The list's own scroll listener: keeps the scroll offset up to date, then hands on to the caller's listener. */
class b implements AbsListView.OnScrollListener {
	private final ObservableExpandableListView a;

	b(ObservableExpandableListView listView) {
		this.a = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (this.a.m != null) {
			this.a.m.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (this.a.m != null) {
			this.a.m.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		this.a.d();
	}
}
