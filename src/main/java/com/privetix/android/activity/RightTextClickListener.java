package com.privetix.android.activity;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.privetix.android.R;

/** The portal's right-hand title text: back to the portal's first page, where its other sections are. */
class RightTextClickListener implements View.OnClickListener {
	private final Activity activity;

	RightTextClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		((WebView) activity.findViewById(R.id.wv_lieyou)).loadUrl(activity.getIntent().getStringExtra("baseUrl"));
	}
}
