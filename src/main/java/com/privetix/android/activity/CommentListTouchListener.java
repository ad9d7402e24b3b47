/*
 * Hides the soft keyboard as a touch begins on the comments list.
 */
package com.privetix.android.activity;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.chance.v4.util.KeyboardUtils;

/** Touching a show's comments list puts the keyboard away. */
class CommentListTouchListener implements View.OnTouchListener {
	private final Activity activity;

	CommentListTouchListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN acts, so one gesture hides it once.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			KeyboardUtils.hideSoftInput(activity);
		}
		// Returning false lets the list still scroll.
		return false;
	}
}
