package com.privetix.android.activity;

import android.view.MotionEvent;
import android.view.View;

/** A tap on the full-screen video shows or hides its controls. */
class VideoTouchListener implements View.OnTouchListener {
	private final FullScreenVideoPlayActivity_VideoView activity;

	VideoTouchListener(FullScreenVideoPlayActivity_VideoView activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.onClick(v);
		}
		return true;
	}
}
