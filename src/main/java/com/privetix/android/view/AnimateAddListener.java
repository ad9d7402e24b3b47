package com.privetix.android.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the slide of rows added into blank space, then appends the rows queued meanwhile.
 */
class AnimateAddListener implements Animation.AnimationListener {
	private final AutoScrollLinearLayout layout;

	AnimateAddListener(AutoScrollLinearLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		layout.post(new Runnable() {
			public void run() {
				next(layout);
			}
		});
	}

	/** The animation is over: rows queued while it ran are appended now. */
	static void next(AutoScrollLinearLayout layout) {
		if (!layout.animating) {
			return;
		}
		layout.animating = false;
		if (!layout.pendingViews.isEmpty()) {
			View[] pending = layout.pendingViews.toArray(new View[layout.pendingViews.size()]);
			layout.pendingViews.clear();
			layout.appendViews(pending);
		}
	}
}
