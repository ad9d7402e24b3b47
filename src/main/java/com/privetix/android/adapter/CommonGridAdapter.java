package com.privetix.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;

/**
 * A grid of pages with one cell: the page at the given address, in a web view. The screen that shows the grid, when it
 * is a {@link Host}, hears of loading, errors and the page's title; back goes through the page's history, then leaves
 * the screen.
 */
public class CommonGridAdapter extends BaseAdapter {
	/** The screen that shows the pages. */
	public interface Host {
		void showError(WebView webView);

		void toggleViews(WebView webView, boolean loading);

		void updateTitle(String title);
	}

	private final Context context;
	private final Host host;
	private final String url;
	private final WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	public CommonGridAdapter(Context context, String url) {
		this.context = context;
		this.host = context instanceof Host ? (Host) context : null;
		this.url = url;
		webView = new WebView(context);
		webView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUserAgentString(settings.getUserAgentString() + PrivetixApplication.userAgent);
		webView.setWebViewClient(new WebViewClient() {
			private boolean failed;

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				failed = false;
				if (host != null) {
					host.toggleViews(view, true);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (host != null) {
					if (!failed) {
						host.toggleViews(view, false);
					}
					host.updateTitle(view.getTitle());
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				failed = true;
				if (host != null) {
					host.showError(view);
					((Activity) context).findViewById(R.id.btn_retry).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									refreshInfos();
								}
							});
				}
			}
		});
		webView.loadUrl(url);
	}

	/** Loads the page again from its first address. */
	public void refreshInfos() {
		webView.loadUrl(url);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			((Activity) context).finish();
		}
		return true;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return url;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return webView;
	}
}
