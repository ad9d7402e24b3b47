package com.privetix.android.lib.mvp.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** The detail screen's states: 100 loading, 200 failed (reload), 300 the list with the play button. */
class GameDetailHandler extends Handler {

	private final GameDetailActivity activity;

	GameDetailHandler(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.setLoadingVisible(msg.what == 100);
		activity.setErrorVisible(msg.what == 200);
		activity.setListVisible(msg.what == 300);
		activity.playLayout.setVisibility(msg.what == 300 ? View.VISIBLE : View.GONE);
	}
}
