package com.chance.v4.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import android.content.Context;

import com.chance.v4.net.HttpClient2;
import com.chance.v4.stats.PageTracker;

/**
 * Reports download events to the statistics service once started, and keeps the state of each app's download
 * (by package) as the downloader reports it.
 */
public class DownloadReporter {
	private static final DownloadReporter instance = new DownloadReporter();
	private Context context;
	private boolean started;
	private final Map<String, String> records = new ConcurrentHashMap<String, String>();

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

	/** A download has started. */
	public void addDownload(String fileName, String packageName, String size, String location) {
		records.put(packageName, "开始下载");
		reportEvent("download_start_" + packageName);
	}

	/** A download has moved to the given state (finished, failed, paused) at the given progress. */
	public void updateState(String packageName, String state, long progress) {
		records.put(packageName, state);
		reportEvent("download_" + state + "_" + packageName);
	}

	/** The state of an app's download, or null when there is none. */
	public String getState(String packageName) {
		return records.get(packageName);
	}

	/** Tells the statistics page a download that asked for it has finished. */
	public static void reportFinishStat(String statUrl) {
		HttpClient2.get(statUrl, null, null);
	}
}
