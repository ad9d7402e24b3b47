package com.privetix.android.service;

import com.chance.v4.util.HttpUtils;
import com.privetix.android.base.PrivetixApplication;

/** Fetches the offer walls' config, then (through the service) their points. */
class WallDataRunnable implements Runnable {
	private final WallDataService service;

	WallDataRunnable(WallDataService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.handleConfig(HttpUtils.getContent(((PrivetixApplication) service.getApplication()).getWallConfigUrl()));
	}
}
