package com.chance.v4.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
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

	/** The device's address on its Wi-Fi network, or "" off Wi-Fi. */
	public static String getIpAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wifi == null || wifi.getConnectionInfo() == null ? 0 : wifi.getConnectionInfo().getIpAddress();
		return ip == 0 ? "" : (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
	}

	/** The kind of network in use ("WIFI", "MOBILE", ...), or "none". */
	public static String getNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info == null || !info.isConnected() ? "none" : info.getTypeName();
	}

	/** What a web page is told about this install: device, version and network, as JSON. */
	public static String getInfo(Context context) {
		try {
			return new org.json.JSONObject().put("deviceId", getDeviceId(context)).put("appVersion", getAppVersion(context))
					.put("network", getNetworkType(context)).toString();
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The channel this install was published through (the manifest's UMENG_CHANNEL), or "". */
	public static String getChannel(Context context) {
		try {
			android.os.Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return meta == null ? "" : meta.getString("UMENG_CHANNEL", "");
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
