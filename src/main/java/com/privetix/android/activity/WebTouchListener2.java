package com.privetix.android.activity;

import android.view.MotionEvent;
import android.view.View;

/** While the idols page's error view shows, touches do not reach the page behind it. */
class WebTouchListener2 implements View.OnTouchListener {
	private final MyIdolsWebViewActivity2 activity;

	WebTouchListener2(MyIdolsWebViewActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.errorLayout.getVisibility() == View.VISIBLE;
	}
}
