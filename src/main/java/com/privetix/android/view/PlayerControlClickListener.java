/*
 * One listener class serves four buttons, told apart by the control code given at construction.
 * Play and pause go through the view's notify methods, and stop acts on the player directly. Any
 * code other than 0 to 2 takes the resize branch.
 */
package com.privetix.android.view;

import android.view.View;

import com.privetix.android.base.PrivetixApplication;

/** The player's buttons: play, pause, stop, full screen (the picture fitted to the whole screen). */
class PlayerControlClickListener implements View.OnClickListener {
	static final int PLAY = 0;
	static final int PAUSE = 1;
	static final int STOP = 2;
	static final int FULLSCREEN = 3;
	private final TextureViewPlayer view;
	private final int control;

	PlayerControlClickListener(TextureViewPlayer view, int control) {
		this.view = view;
		this.control = control;
	}

	@Override
	public void onClick(View v) {
		if (control == PLAY) {
			view.notifyReady();
		} else if (control == PAUSE) {
			view.notifyPaused();
		} else if (control == STOP) {
			view.player.stop();
			view.player.currentState = 6;
			// Cleared because a stopped MediaPlayer must be prepared again before it can start.
			view.prepared = false;
		} else {
			// Fits the video's dimensions to the screen size held by the application.
			view.resizeView(view.player.getVideoHeight(), view.player.getVideoWidth(), PrivetixApplication.screenWidth,
					PrivetixApplication.screenHeight, view.textureView);
		}
	}
}
