package com.privetix.android.view;

import android.widget.SeekBar;

/** A seek bar moved by the user seeks the video to that share of its length. */
class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private final TextureViewPlayer view;

	PlayerSeekBarListener(TextureViewPlayer view) {
		this.view = view;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser && view.prepared) {
			view.player.seekTo((int) ((long) view.player.getDuration() * progress / seekBar.getMax()));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
