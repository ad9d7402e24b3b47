/*
 * Listens to one keyword view's exit animation. At its end the view stops taking clicks and is
 * hidden at once, and its removal from the KeywordsFlow is posted.
 */
package com.privetix.android.view;

import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Removes a keyword from the flow once its exit animation has run.
 */
class ChildOutAnimationListener implements Animation.AnimationListener {
	private final KeywordsFlow keywordsFlow;
	private final TextView txtView;

	ChildOutAnimationListener(KeywordsFlow keywordsFlow, TextView txtView) {
		this.keywordsFlow = keywordsFlow;
		this.txtView = txtView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Dropping the listener first means no tap reaches the view while its removal waits.
		txtView.setOnClickListener(null);
		txtView.setClickable(false);
		txtView.setVisibility(android.view.View.GONE);
		// Posting defers removeView until after this callback, so the parent is not changed while
		// it is still running the animation; the view stays GONE in between.
		keywordsFlow.post(new Runnable() {
			public void run() {
				keywordsFlow.removeView(txtView);
			}
		});
	}
}
