package com.chance.v4.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/** The device as the games server knows it: its id, kept for good (made once when the system gives none). */
public class DeviceUtils {

	private static String deviceId;

	/** Reads the device id once, when the module starts. */
	public static void initDeviceInfo(Activity activity) {
		getDeviceId(activity);
	}

	public static synchronized String getDeviceId(Context context) {
		if (deviceId == null) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (TextUtils.isEmpty(deviceId)) {
				// no system id: one made on first use and kept in the preferences
				SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
				deviceId = sp.getString("device_id", null);
				if (deviceId == null) {
					deviceId = UUID.randomUUID().toString().replace("-", "");
					sp.edit().putString("device_id", deviceId).commit();
				}
			}
		}
		return deviceId;
	}
}
