package com.privetix.android.activity;

import android.app.Activity;
import android.content.Intent;

import com.chance.v4.adapter.VideoGridAdapter;
import com.privetix.android.entity.AdItem;

/** A tap on a menu entry or an ad of a list opens its page. */
class ChannelAdItemListener implements VideoGridAdapter.AdClickListener {
	private final Activity activity;

	ChannelAdItemListener(Activity activity) {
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
