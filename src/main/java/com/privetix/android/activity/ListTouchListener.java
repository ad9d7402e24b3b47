package com.privetix.android.activity;

import android.view.MotionEvent;
import android.view.View;

/** Pulling the promotion page's list up past its end stretches the footer; letting go springs it back. */
class ListTouchListener implements View.OnTouchListener {
	private final SpreadActivity activity;
	private float lastY = -1;

	ListTouchListener(SpreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (lastY >= 0 && activity.listView.getLastVisiblePosition() == activity.listView.getCount() - 1) {
				activity.adjustFooterHeight((int) (event.getY() - lastY));
			}
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			activity.animateFooterCollapse();
			break;
		default:
			lastY = event.getY();
			break;
		}
		return false;
	}
}
