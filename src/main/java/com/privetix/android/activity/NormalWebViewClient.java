/*
 * Routes each link of the in-app browser. The login link's decoded JSON answer ends the activity
 * with result code 102, links ending in ".apk" go to handleDownload, http links are rebuilt
 * through buildPageUrl unless they contain ver=500, and other schemes open outside the app. Page
 * events keep the loading view, the pull-to-refresh state and the title in step.
 */
package com.privetix.android.activity;

import java.net.URLDecoder;

import org.json.JSONObject;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The in-app browser's pages: loading and error states, the page title, APK links downloaded by the app, other
 * schemes handed to the system, and the web login's answer ("videoapp-vw://qqlogin/" + JSON) handed back.
 */
class NormalWebViewClient extends WebViewClient {
	private static final String QQ_LOGIN = "videoapp-vw://qqlogin/";
	private final NormalWebActivity activity;
	/**
	 * Set on an error and cleared at each page start, so onPageFinished does not hide the error
	 * view.
	 */
	private boolean failed;

	NormalWebViewClient(NormalWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		failed = false;
		activity.showLoading(true);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (!failed) {
			activity.showLoading(false);
		}
		// With no back history, the activity's own title shows instead of the first page's title.
		activity.setTitleText(view.canGoBack() ? view.getTitle() : activity.title);
		activity.pullToRefreshWebView.onRefreshComplete();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		failed = true;
		activity.showError(view);
		activity.pullToRefreshWebView.onRefreshComplete();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith(QQ_LOGIN)) {
			// An answer that fails to parse or has a code other than 1 returns false and is left
			// to the WebView.
			return loggedIn(url);
		}
		if (url.endsWith(".apk")) {
			// handleDownload takes a JSON string, so the address is wrapped as a single "link"
			// field.
			activity.handleDownload("{\"link\":\"" + url + "\"}");
			return true;
		}
		if (url.startsWith("http")) {
			activity.syncCookies();
			if (url.contains("ver=500")) {
				return false;
			}
			// Other http links cancel the original load and are reloaded at the address that
			// buildPageUrl builds.
			view.loadUrl(activity.buildPageUrl(url));
			return true;
		}
		try {
			activity.openExternalUrl(url);
		} catch (ActivityNotFoundException e) {
			// When no app handles the scheme, the link is still consumed, so the current page
			// stays.
			e.printStackTrace();
		}
		return true;
	}

	private boolean loggedIn(String url) {
		try {
			JSONObject answer = new JSONObject(URLDecoder.decode(url.substring(QQ_LOGIN.length()), "UTF-8"));
			if (answer.optInt("code") != 1) {
				return false;
			}
			activity.syncCookies();
			Intent result = new Intent();
			result.putExtra("nickName", answer.optString("n"));
			result.putExtra("bid", answer.optString("b"));
			// vipLevel falls back to "0" when the answer has no wvp field.
			result.putExtra("vipLevel", answer.optString("wvp", "0"));
			activity.setResult(102, result);
			activity.finish();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
