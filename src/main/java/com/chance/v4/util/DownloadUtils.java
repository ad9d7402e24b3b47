package com.chance.v4.util;

import java.io.File;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

/** Files and facts the downloader needs. */
public final class DownloadUtils {
	private DownloadUtils() {
	}

	/** The folder downloads go to, or null when there is no external storage. */
	public static String getStoragePath(Context context) {
		if (!DeviceInfo.isSdCardMounted()) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "Download");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static ApplicationInfo getAppInfo(Context context) {
		return context.getApplicationInfo();
	}

	public static boolean deleteFile(String path) {
		return path != null && new File(path).delete();
	}
}
