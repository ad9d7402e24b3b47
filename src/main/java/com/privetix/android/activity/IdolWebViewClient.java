package com.privetix.android.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The idols page: its loading and error states and its title; the QQ login's answer ends the screen with the user;
 * a card link plays the card's video.
 */
class IdolWebViewClient extends WebViewClient {
	static final String QQ_LOGIN = "videoapp-vw://qqlogin/";
	private final MyIdolsWebViewActivity2 activity;

	IdolWebViewClient(MyIdolsWebViewActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.hasError = false;
		activity.showLoading(true);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.pullToRefreshWebView.onRefreshComplete();
		if (!activity.hasError) {
			activity.showLoading(false);
			activity.setTitleText(view.getTitle());
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.hasError = true;
		activity.pendingUrl = failingUrl;
		activity.showError(view);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith(QQ_LOGIN)) {
			return activity.handleLoginResult(url);
		}
		if (url.contains("/card/")) {
			activity.fetchCard(url);
			return true;
		}
		return false;
	}
}
