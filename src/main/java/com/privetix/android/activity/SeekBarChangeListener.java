/*
 * Seeks the show player to the point where the user releases the seek bar, keeping the controls
 * visible during the drag.
 */
package com.privetix.android.activity;

import android.widget.SeekBar;

/** Dragging the show player's seek bar moves the video there. */
class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	private final LiveShowActivity2 activity;

	SeekBarChangeListener(LiveShowActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Hiding the controls is cancelled so they stay up while dragging.
		activity.cancelHideControls();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Buffering shows until SeekCompleteListener hides it once the seek lands.
		activity.showBuffering();
		// Duration 200000 ms with progress 250 of a max of 1000 seeks to 50000; the long cast
		// prevents int overflow.
		activity.mediaPlayer.seekTo((int) ((long) activity.mediaPlayer.getDuration() * seekBar.getProgress() / seekBar.getMax()));
		activity.scheduleHideControls();
	}
}
