package com.privetix.android.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.chance.v4.adapter.ImagePagerAdapter;
import com.privetix.android.entity.SpreadProduct;

/** A tap on a banner opens its page. */
class ItemImageClickListener implements ImagePagerAdapter.OnItemClickListener {
	private final SpreadActivity activity;

	ItemImageClickListener(SpreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(SpreadProduct item) {
		if (!TextUtils.isEmpty(item.getLink())) {
			activity.startActivity(new Intent(activity, NormalWebActivity.class).putExtra("firstUrl", item.getLink())
					.putExtra("title", item.getTitle()));
		}
	}
}
