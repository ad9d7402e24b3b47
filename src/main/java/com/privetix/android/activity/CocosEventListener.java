/*
 * Receives the game center's exit callback and finishes the hosting activity, so leaving the game
 * center also leaves this screen.
 */
package com.privetix.android.activity;

import com.dalretec.html.callback.DalreTecGameCenterListener;

/** Leaving the game center closes its screen. */
class CocosEventListener implements DalreTecGameCenterListener {
	private final DalreTecActivity activity;

	CocosEventListener(DalreTecActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onExitGameCenter() {
		activity.finish();
	}
}
