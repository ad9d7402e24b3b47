package com.privetix.android.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Back from the full-screen player (which shares the app's player): the show's listeners are set again and the
 * player, once it has a video, takes the position and state it had there (3 playing, else paused).
 */
class PlayerMessageHandler extends Handler {
	private final LiveShowActivity2 activity;
	private final PreparedListener prepared;
	private final BufferingListener buffering;
	private final ErrorListener error;
	private final CompletionListener completion;
	private final InfoListener info;
	private final SeekCompleteListener seekComplete;

	PlayerMessageHandler(LiveShowActivity2 activity, PreparedListener prepared, BufferingListener buffering,
			ErrorListener error, CompletionListener completion, InfoListener info, SeekCompleteListener seekComplete) {
		this.activity = activity;
		this.prepared = prepared;
		this.buffering = buffering;
		this.error = error;
		this.completion = completion;
		this.info = info;
		this.seekComplete = seekComplete;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.mediaPlayer.setOnPreparedListener(prepared);
		activity.mediaPlayer.setOnBufferingUpdateListener(buffering);
		activity.mediaPlayer.setOnErrorListener(error);
		activity.mediaPlayer.setOnCompletionListener(completion);
		activity.mediaPlayer.setOnInfoListener(info);
		activity.mediaPlayer.setOnSeekCompleteListener(seekComplete);
		int state = activity.mediaPlayer.currentState;
		if (state != 3 && state != 4 && state != 5) {
			return;
		}
		activity.mediaPlayer.seekTo(activity.seekPosition);
		if (msg.what == 3) {
			activity.mediaPlayer.start();
			activity.mediaPlayer.currentState = 3;
			activity.updatePlayPauseButtons(false);
		} else {
			activity.mediaPlayer.pause();
			activity.mediaPlayer.currentState = 4;
			activity.updatePlayPauseButtons(true);
		}
	}
}
