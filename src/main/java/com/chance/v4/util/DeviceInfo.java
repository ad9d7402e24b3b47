package com.chance.v4.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;

/** Facts about this device and this install of the app. */
public final class DeviceInfo {
	private DeviceInfo() {
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getVersionName(Context context) {
		return packageInfo(context).versionName;
	}

	public static int getVersionCode(Context context) {
		return packageInfo(context).versionCode;
	}

	/** The version as the app reports it to its servers. */
	public static String getAppVersion(Context context) {
		return getVersionName(context);
	}

	/** The version as shown to people: name and code. */
	public static String getVersionLabel(Context context) {
		return getVersionName(context) + "." + getVersionCode(context);
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
