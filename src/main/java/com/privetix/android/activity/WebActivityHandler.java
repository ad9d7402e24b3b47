package com.privetix.android.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.privetix.android.entity.VideoInfo;

/** Plays the video of the card the idols page fetched; a card without a video opens nothing. */
class WebActivityHandler extends Handler {
	private final MyIdolsWebViewActivity2 activity;

	WebActivityHandler(MyIdolsWebViewActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		VideoInfo video = (VideoInfo) msg.obj;
		if (TextUtils.isEmpty(video.flv)) {
			return;
		}
		activity.startActivity(new Intent(activity, FullScreenVideoPlayActivity.class).putExtra("flv", video.flv)
				.putExtra("title", video.title));
	}
}
