package com.privetix.android.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Once the footer has sprung back, the page is laid out at its rest height. */
class FooterAnimatorListener extends AnimatorListenerAdapter {
	private final SpreadActivity activity;

	FooterAnimatorListener(SpreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.footerView.requestLayout();
	}
}
