package com.privetix.android.activity;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the idols page gives it the focus, so that its text fields take typing. */
class WebTouchListener2 implements View.OnTouchListener {
	WebTouchListener2(MyIdolsWebViewActivity2 activity) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && !v.hasFocus()) {
			v.requestFocus();
		}
		return false;
	}
}
