package com.privetix.android.activity;

import android.view.MotionEvent;
import android.view.View;

/** Pulling the promotion page past its end stretches its footer; letting go springs it back. */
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
			boolean atEnd = activity.listView.getLastVisiblePosition() == activity.listView.getCount() - 1;
			if (lastY >= 0 && atEnd) {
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
