package com.privetix.android.activity;

import android.content.Intent;

/**
 * The full-screen player the app's screens start (extras {@code flv}, {@code title}, {@code videoIntroduction},
 * {@code quality}, {@code infoFile}, {@code currentPosition}, {@code isZhanwaiVideo}): the VideoView player, which on
 * leaving hands its caller result 100 with the position and the player's state.
 */
public class FullScreenVideoPlayActivity extends FullScreenVideoPlayActivity_VideoView {
	@Override
	public void finish() {
		setResult(100, new Intent().putExtra("currentPosition", videoView.getCurrentPosition())
				.putExtra("mediaPlayerPreStatus", mediaPlayerStatus));
		super.finish();
	}
}
