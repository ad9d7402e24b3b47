package com.privetix.android.activity;

/** Colours the exit dialog's "no" button while it is pressed, as the "yes" button is. */
class NoTouchListener extends YesTouchListener {
	NoTouchListener(MainActivity activity, int pressedColor, int normalColor) {
		super(activity, pressedColor, normalColor);
	}
}
