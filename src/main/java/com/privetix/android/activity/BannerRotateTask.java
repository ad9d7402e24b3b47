package com.privetix.android.activity;

import java.util.TimerTask;

import com.privetix.android.entity.SpreadInfo;

/** Every 4 s (on the timer's thread): the next two info lines of the promotion page scroll into its ticker. */
class BannerRotateTask extends TimerTask {
	private final SpreadActivity activity;
	private final SpreadInfo info;

	BannerRotateTask(SpreadActivity activity, SpreadInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void run() {
		if (activity.paused) {
			return;
		}
		activity.fillInfoItems(activity.infoItems, info.getInfoItems());
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.autoScrollLayout.appendViews(activity.buildInfoViews(activity.infoItems));
			}
		});
	}
}
