package com.privetix.android.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** When the footer has sprung back, the list lays itself out again at its resting height. */
class FooterAnimatorListener extends AnimatorListenerAdapter {
	private final SpreadActivity activity;

	FooterAnimatorListener(SpreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.listView.requestLayout();
	}
}
