/*
 * Takes a VideoInfo from each message's object and opens the full-screen player from the idols web
 * screen, passing the video's flv address, title and introduction as extras.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.privetix.android.entity.VideoInfo;

/** The card a page's video link named has come: its video plays full screen. */
class WebActivityHandler extends Handler {
	private final MyIdolsWebViewActivity2 activity;

	WebActivityHandler(MyIdolsWebViewActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		VideoInfo video = (VideoInfo) msg.obj;
		// A message with no video, or with an empty flv address, opens nothing.
		if (video == null || TextUtils.isEmpty(video.flv)) {
			return;
		}
		Intent intent = new Intent(activity, FullScreenVideoPlayActivity.class);
		intent.putExtra("flv", video.flv);
		intent.putExtra("title", video.title);
		intent.putExtra("videoIntroduction", video.introduction);
		activity.startActivity(intent);
	}
}
