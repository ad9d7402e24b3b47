package com.privetix.android.activity;

import android.view.MotionEvent;
import android.view.View;

/** While the error view shows, touches do not reach the page behind it. */
class NormalWebTouchListener implements View.OnTouchListener {
	private final NormalWebActivity activity;

	NormalWebTouchListener(NormalWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.errorLayout.getVisibility() == View.VISIBLE;
	}
}
