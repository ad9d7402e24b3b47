package com.privetix.android.activity;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling the idols page down past the point of refresh loads it again. */
class IdolPullEventListener implements PullToRefreshBase.OnPullEventListener<WebView> {
	private final MyIdolsWebViewActivity2 activity;

	IdolPullEventListener(MyIdolsWebViewActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onPullEvent(PullToRefreshBase<WebView> refreshView, PullToRefreshBase.State state,
			PullToRefreshBase.Mode direction) {
		if (state == PullToRefreshBase.State.REFRESHING) {
			activity.webView.reload();
		}
	}
}
