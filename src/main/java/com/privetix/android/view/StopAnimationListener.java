package com.privetix.android.view;

import android.view.View;
import android.view.animation.Animation;

/** When the plane has flown out, the loading view hides and the caller's callback runs. */
class StopAnimationListener implements Animation.AnimationListener {
	private final DaFeiJiLoadingView view;
	private final Runnable callback;

	StopAnimationListener(DaFeiJiLoadingView view, Runnable callback) {
		this.view = view;
		this.callback = callback;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.rootView.setVisibility(View.INVISIBLE);
		if (callback != null) {
			callback.run();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
