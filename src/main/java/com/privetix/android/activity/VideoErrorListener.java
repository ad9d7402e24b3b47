package com.privetix.android.activity;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.privetix.android.R;

/** The video cannot be played: the screen says so and offers the play button again. */
class VideoErrorListener implements MediaPlayer.OnErrorListener {
	private final FullScreenVideoPlayActivity_VideoView activity;

	VideoErrorListener(FullScreenVideoPlayActivity_VideoView activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		activity.mediaPlayerStatus = 4;
		activity.showCentralButtons(true);
		Toast.makeText(activity, R.string.videoplay_error, Toast.LENGTH_SHORT).show();
		return true;
	}
}
