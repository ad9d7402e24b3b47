package com.privetix.android.activity;

import android.view.MotionEvent;
import android.view.View;

/** Colours a button of the exit dialog while it is pressed; the click itself goes on. */
class YesTouchListener implements View.OnTouchListener {
	private final int pressedColor;
	private final int normalColor;

	YesTouchListener(MainActivity activity, int pressedColor, int normalColor) {
		this.pressedColor = pressedColor;
		this.normalColor = normalColor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundColor(pressedColor);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundColor(normalColor);
		}
		return false;
	}
}
