package com.privetix.android.activity;

import java.util.TimerTask;

import com.privetix.android.entity.SpreadInfo;

/** Every few seconds the ticker under the banners moves on to the next two lines (not while the page is away). */
class BannerRotateTask extends TimerTask {
	private final SpreadActivity activity;
	private final SpreadInfo info;

	BannerRotateTask(SpreadActivity activity, SpreadInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void run() {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				if (!activity.paused) {
					activity.fillInfoItems(activity.infoItems, info.getInfoItems());
					activity.autoScrollLayout.appendViews(activity.buildInfoViews(activity.infoItems));
				}
			}
		});
	}
}
