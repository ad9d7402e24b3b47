package com.privetix.android.activity;

import com.chance.v4.adapter.VideoGridAdapter;
import com.privetix.android.entity.VideoInfo;

/** A long press on a game channel's video does nothing more than a tap. */
class GameItemLongClickListener implements VideoGridAdapter.ItemLongClickListener {
	GameItemLongClickListener(GameActivity activity) {
	}

	@Override
	public boolean onItemLongClick(VideoInfo video) {
		return false;
	}
}
