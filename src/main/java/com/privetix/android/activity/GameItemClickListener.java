package com.privetix.android.activity;

/** A tap on a video of the game channel plays it. */
class GameItemClickListener extends ChannelItemListener {
	GameItemClickListener(GameActivity activity) {
		super(activity);
	}
}
