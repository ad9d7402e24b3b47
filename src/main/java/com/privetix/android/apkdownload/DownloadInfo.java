/*
 * Serializable value that carries one APK download between the task, the notification's pending
 * intents and the download service; every field except the state is fixed at construction.
 */
package com.privetix.android.apkdownload;

import java.io.Serializable;

/** One APK download: the app's name, where it comes from, its file and notification, and its state. */
public class DownloadInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String downloadId;
	private final String name;
	private final String url;
	private final String fileName;
	/**
	 * Serves as the notification's id, and DownloadTask also derives the request codes of its
	 * pending intents from it.
	 */
	private final int notificationId;
	/**
	 * Null until set; DownloadTask sets it to "APK_DOWNLOAD_DONE" once the file is complete.
	 */
	private String state;

	public DownloadInfo(String downloadId, String name, String url, String fileName, int notificationId) {
		this.downloadId = downloadId;
		this.name = name;
		this.url = url;
		this.fileName = fileName;
		this.notificationId = notificationId;
	}

	public String getDownloadId() {
		return downloadId;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	/** The file's name without ".apk". */
	public String getFileName() {
		return fileName;
	}

	public int getNotificationId() {
		return notificationId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Override
	public String toString() {
		// Appends ".apk" to the file name, the same suffix DownloadTask uses for the file it
		// writes.
		return "DownloadInfo{" + downloadId + ", " + name + ", " + url + ", " + fileName + ".apk, " + state + "}";
	}
}
