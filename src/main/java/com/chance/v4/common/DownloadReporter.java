package com.chance.v4.common;

import android.content.Context;

import com.chance.v4.stats.PageTracker;

/** Reports download events to the statistics service once started. */
public class DownloadReporter {
	private static final DownloadReporter instance = new DownloadReporter();
	private Context context;
	private boolean started;

	public static DownloadReporter getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public void start() {
		started = true;
	}

	public void reportEvent(String event) {
		if (started && context != null) {
			PageTracker.onEvent(context, event);
		}
	}
}
