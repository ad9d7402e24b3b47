package com.chance.v4.util;

import java.io.File;

import android.content.Intent;
import android.net.Uri;

/** Intents that hand a downloaded APK to the package installer. */
public final class ApkInstallUtils {
	private ApkInstallUtils() {
	}

	public static Intent getInstallIntent(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
