package com.privetix.android.activity;

import com.chance.v4.adapter.VideoGridAdapter;

/** Once the game channel has shown its videos, later visits show them all at once. */
class FirstLoadCallback implements VideoGridAdapter.FirstLoadListener {
	private final GameActivity activity;

	FirstLoadCallback(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFirstLoad() {
		activity.setFirstTimeLoad(false);
	}
}
