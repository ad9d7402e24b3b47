package com.privetix.android.view;

/** Shows the floating game view's tips, which then come back a few times. */
class ShowTipsRunnable implements Runnable {
	static final int SHOW_COUNT = 3;
	private final DaFeiJiFloatView view;

	ShowTipsRunnable(DaFeiJiFloatView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.showTips(SHOW_COUNT);
	}
}
