package com.privetix.android.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The idols page: loading and error states, its title, the web login's answer ("videoapp-vw://qqlogin/" + JSON)
 * handed back, and links "...dfj:open...url=<card link>" whose card's video is fetched to play.
 */
class IdolWebViewClient extends WebViewClient {
	private static final String QQ_LOGIN = "videoapp-vw://qqlogin/";
	private final MyIdolsWebViewActivity2 activity;

	IdolWebViewClient(MyIdolsWebViewActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.showLoading(true);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.showLoading(false);
		activity.setTitleText(view.canGoBack() ? view.getTitle() : activity.title);
		activity.pullToRefreshWebView.onRefreshComplete();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.showError(view);
		activity.pullToRefreshWebView.onRefreshComplete();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith(QQ_LOGIN)) {
			return activity.handleLoginResult(url);
		}
		int target = url.indexOf("url=");
		if (url.contains("dfj:open") && target >= 0) {
			String link = url.substring(target + "url=".length());
			if (link.contains("card") && !link.contains("&data_sign")) {
				activity.fetchCard(link);
			}
			return true;
		}
		return false;
	}
}
