package com.privetix.android.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privetix.android.entity.MenuInfo;

/** A tab of the older main screen: the page of its menu entry ("menuInfo"), else its "defaultBaseUrl". */
public class TabContentFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView page = new WebView(inflater.getContext());
		page.getSettings().setJavaScriptEnabled(true);
		page.setWebViewClient(new WebViewClient());
		MenuInfo menuInfo = getArguments().getParcelable("menuInfo");
		page.loadUrl(menuInfo == null ? getArguments().getString("defaultBaseUrl") : menuInfo.url);
		return page;
	}
}
