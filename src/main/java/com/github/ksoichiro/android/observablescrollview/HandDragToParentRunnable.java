/*
 * Replays a stored touch event on a parent view when run.
 */
package com.github.ksoichiro.android.observablescrollview;

import android.view.MotionEvent;
import android.view.ViewGroup;

/** Hands a drag over to the intercepting parent. */
class HandDragToParentRunnable implements Runnable {
	private final ViewGroup parent;
	private final MotionEvent event;

	HandDragToParentRunnable(ObservableExpandableListView listView, ViewGroup parent, MotionEvent event) {
		this.parent = parent;
		this.event = event;
	}

	@Override
	public void run() {
		// The event is dispatched as stored; the runnable neither copies nor recycles it.
		this.parent.dispatchTouchEvent(this.event);
	}
}
