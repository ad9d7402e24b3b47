/*
 * Swaps the info row's background on touch down and back on up or cancel.
 */
package com.privetix.android.view;

import android.view.MotionEvent;
import android.view.View;

import com.privetix.android.R;

/** Shows the task row pressed while it is touched. */
class TaskTouchListener implements View.OnTouchListener {
	private final AppAdView view;

	TaskTouchListener(AppAdView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The masked action drops the pointer index, so multi-touch events still compare equal to
		// these constants.
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			view.infoLayout.setBackgroundResource(R.drawable.task_view_bk_pressed);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			view.infoLayout.setBackgroundResource(R.drawable.task_view_bk_normal);
		}
		// Returning false leaves the event unconsumed, so clicks and other handling of the touch
		// still happen.
		return false;
	}
}
