package com.chance.v4.adapter;

import android.content.Context;
import android.webkit.WebView;

import com.privetix.android.adapter.CommonGridAdapter;

/** A page at an address in a grid of its own, for a screen that shows no loading or error views. */
public class UrlListAdapter extends CommonGridAdapter {
	public UrlListAdapter(Context context, String url) {
		super(context, url, new Host() {
			@Override
			public void showError(WebView webView) {
			}

			@Override
			public void toggleViews(WebView webView, boolean loading) {
			}

			@Override
			public void updateTitle(String title) {
			}
		});
	}
}
