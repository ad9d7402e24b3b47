package com.privetix.android.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends one row's scroll. When the last added row has scrolled in, the rows pushed out at the top are
 * removed and rows queued meanwhile are appended.
 */
class AddViewsAnimationListener implements Animation.AnimationListener {
	private final AutoScrollLinearLayout layout;
	private final View view;
	private final int newChildCount;
	private final int oldChildCount;
	private final View[] views;

	AddViewsAnimationListener(AutoScrollLinearLayout layout, View view, int newChildCount, int oldChildCount, View[] views) {
		this.layout = layout;
		this.view = view;
		this.newChildCount = newChildCount;
		this.oldChildCount = oldChildCount;
		this.views = views;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (view != views[views.length - 1]) {
			return;
		}
		layout.post(new Runnable() {
			public void run() {
				for (int i = 0; i < layout.getChildCount(); i++) {
					layout.getChildAt(i).clearAnimation();
				}
				layout.removeOldViews(newChildCount, views.length);
				AnimateAddListener.next(layout);
			}
		});
	}
}
