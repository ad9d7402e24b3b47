package com.privetix.android.activity;

import android.content.Intent;

import com.chance.v4.adapter.ImagePagerAdapter;
import com.privetix.android.entity.SpreadProduct;

/** A tapped banner of the promotion page opens its link in the in-app browser. */
class ItemImageClickListener implements ImagePagerAdapter.OnItemClickListener {
	private final SpreadActivity activity;

	ItemImageClickListener(SpreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(SpreadProduct item) {
		activity.startActivity(new Intent(activity, NormalWebActivity.class).putExtra("firstUrl", item.getLink())
				.putExtra("title", item.getTitle()));
	}
}
