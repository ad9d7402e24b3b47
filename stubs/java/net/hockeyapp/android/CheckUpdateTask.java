/*
 * Stand-in for the HockeyApp update SDK (not served by any registry): it asks the update server it is given for its
 * versions ("app_versions": a JSON array, newest first, each with version, shortversion and notes) and tells the
 * listener whether the newest is newer than this install, with the URL of its APK.
 */
package net.hockeyapp.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckUpdateTask {
	private final Context context;
	private final String urlString;
	private UpdateManagerListener listener;
	private Runnable cancelListener;

	public CheckUpdateTask(Context context, String urlString, String appIdentifier) {
		this.context = context;
		this.urlString = urlString;
	}

	public void setListener(UpdateManagerListener listener) {
		this.listener = listener;
	}

	/** Told when the check cannot be made. */
	public void setCancelListener(Runnable cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void attach(Activity activity) {
	}

	public void execute() {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONArray versions = new JSONArray(read(urlString + "app_versions"));
					final int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					main.post(new Runnable() {
						@Override
						public void run() {
							JSONObject newest = versions.optJSONObject(0);
							if (listener == null) {
								return;
							}
							if (newest != null && newest.optInt("version") > current) {
								listener.onUpdateAvailable(versions,
										urlString + "app_versions/" + newest.optInt("version") + ".apk");
							} else {
								listener.onNoUpdateAvailable();
							}
						}
					});
				} catch (Exception e) {
					if (cancelListener != null) {
						main.post(cancelListener);
					}
				}
			}
		}).start();
	}

	private static String read(String url) throws java.io.IOException {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
