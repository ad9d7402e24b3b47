package com.privetix.android.activity;

import android.content.Context;

import com.chance.v4.adapter.VideoGridAdapter;
import com.privetix.android.entity.VideoInfo;

/** A tap on a video of a list screen plays it. */
class ChannelItemListener implements VideoGridAdapter.ItemClickListener {
	private final Context context;

	ChannelItemListener(Context context) {
		this.context = context;
	}

	@Override
	public void onItemClick(VideoInfo video) {
		VideoGridAdapter.play(context, video);
	}
}
