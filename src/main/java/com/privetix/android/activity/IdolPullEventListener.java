package com.privetix.android.activity;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;

/** A pull of the idols page let go past the mark reloads the page. */
class IdolPullEventListener implements PullToRefreshBase.OnPullEventListener<WebView> {
	private final MyIdolsWebViewActivity2 activity;
	private boolean released;

	IdolPullEventListener(MyIdolsWebViewActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onPullEvent(PullToRefreshBase<WebView> refreshView, State state, Mode direction) {
		if (state == State.RESET && released) {
			activity.webView.reload();
		}
		released = state == State.RELEASE_TO_REFRESH;
	}
}
