package com.privetix.android.activity;

import android.content.Intent;

import com.chance.v4.adapter.VideoGridAdapter;
import com.privetix.android.entity.AdItem;

/** A tap on a menu entry of the channel opens its page. */
class ChannelAdItemListener implements VideoGridAdapter.AdClickListener {
	private final ChannelActivity activity;

	ChannelAdItemListener(ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdClick(AdItem ad) {
		Intent intent = new Intent(activity, NormalWebActivity.class);
		intent.putExtra("firstUrl", ad.link);
		intent.putExtra("title", ad.title);
		activity.startActivity(intent);
	}
}
