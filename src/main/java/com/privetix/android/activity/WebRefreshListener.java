/*
 * Reloads the in-app browser's page each time the pull-to-refresh view it is registered on is
 * pulled down, reaching the page through the activity's webView field.
 */
package com.privetix.android.activity;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

/** Pulling the in-app browser down reloads its page. */
class WebRefreshListener implements OnRefreshListener<WebView> {
	private final NormalWebActivity activity;

	WebRefreshListener(NormalWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<WebView> refreshView) {
		activity.webView.reload();
	}
}
