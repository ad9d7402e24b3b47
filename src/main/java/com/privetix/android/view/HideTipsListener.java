package com.privetix.android.view;

import android.view.View;
import android.view.animation.Animation;

/** Hides the floating game view's tips after their time, and shows them again while showings are left. */
class HideTipsListener implements Animation.AnimationListener {
	private final DaFeiJiFloatView view;
	private final int showCount;

	HideTipsListener(DaFeiJiFloatView view, int showCount) {
		this.view = view;
		this.showCount = showCount;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.tipsView.setVisibility(View.GONE);
		if (showCount > 1) {
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					view.showTips(showCount - 1);
				}
			}, view.showDelay);
		}
	}
}
