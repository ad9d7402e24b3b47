package com.github.ksoichiro.android.observablescrollview;

import android.view.MotionEvent;
import android.view.ViewGroup;

/** Hands a drag over to the intercepting parent. */
class c implements Runnable {
	private final ViewGroup a;
	private final MotionEvent b;

	c(ObservableExpandableListView listView, ViewGroup parent, MotionEvent event) {
		this.a = parent;
		this.b = event;
	}

	@Override
	public void run() {
		this.a.dispatchTouchEvent(this.b);
	}
}
