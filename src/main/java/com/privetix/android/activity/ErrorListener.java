package com.privetix.android.activity;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.entity.VideoInfo;

/** The show's stream cannot be played: the screen says so and offers the play button. */
class ErrorListener implements MediaPlayer.OnErrorListener {
	private final LiveShowActivity2 activity;

	ErrorListener(LiveShowActivity2 activity, VideoInfo video) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		activity.mediaPlayer.currentState = -1;
		activity.hideBuffering();
		activity.updatePlayPauseButtons(true);
		Toast.makeText(activity, R.string.videoplay_error, Toast.LENGTH_SHORT).show();
		return true;
	}
}
