package com.chance.v4.adapter;

import android.webkit.WebView;

import com.privetix.android.activity.StarWebViewActivity2;
import com.privetix.android.adapter.CommonGridAdapter;
import com.privetix.android.entity.StarInfo;

/** A star's cards: the star's page in the grid, its loading and errors shown by the star screen. */
public class StarCardAdapter extends CommonGridAdapter {
	public StarCardAdapter(final StarWebViewActivity2 activity, StarInfo star) {
		super(activity, star.getUrl(), new Host() {
			@Override
			public void showError(WebView webView) {
				activity.showErrorState(webView);
			}

			@Override
			public void toggleViews(WebView webView, boolean loading) {
				activity.setLoadingState(webView, loading);
			}

			@Override
			public void updateTitle(String title) {
			}
		});
	}
}
