/*
 * Writes downloader messages to the debug log under the tag Downloader.
 */
package com.chance.v4.util;

/** The downloader's log. */
public final class DownloadLog {
	private DownloadLog() {
	}

	public static void log(String message) {
		Logger.d("Downloader", message);
	}
}
