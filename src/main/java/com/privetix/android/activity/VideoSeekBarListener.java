/*
 * Moves the full-screen video to the point the user lets go of on the seek bar. While the thumb is
 * held, isSeeking is set and the pending hiding of the controls is cancelled; letting go schedules
 * it again.
 */
package com.privetix.android.activity;

import android.widget.SeekBar;

/** Dragging the seek bar moves the video to that share of its length. */
class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private final FullScreenVideoPlayActivity_VideoView activity;

	VideoSeekBarListener(FullScreenVideoPlayActivity_VideoView activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.isSeeking = true;
		activity.cancelHideControls();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int duration = activity.videoView.getDuration();
		// The product is taken as long so that duration times progress cannot overflow int; e.g.
		// duration 600000 ms at progress 250 of max 1000 seeks to 150000 ms.
		activity.videoView.seekTo((int) ((long) duration * seekBar.getProgress() / seekBar.getMax()));
		activity.isSeeking = false;
		activity.scheduleHideControls();
	}
}
