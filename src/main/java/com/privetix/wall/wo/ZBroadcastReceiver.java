/*
 * Reacts to package install and replace broadcasts for apps recorded by the offer wall. It reads
 * the stored record for the package, whose fields are separated by ",,,", validates the ids, and
 * picks an event id. It then appends that id to the record's point URL and starts
 * InstallReportTask with it. A second step, DelayedInstallRunnable, is posted for one second later
 * with the original URL.
 */
package com.privetix.wall.wo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.io.File;

public class ZBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {


		if (intent != null) {
			String action = intent.getAction();
			if ((("android.intent.action.PACKAGE_ADDED".equalsIgnoreCase(action)))
					|| (("android.intent.action.PACKAGE_REPLACED".equalsIgnoreCase(action)))) {
				// android.intent.action.PACKAGE_ADDED包括如果新安装或覆盖安装都会调用到这里
				Uri packageInfo = intent.getData();

				// Defaults to 9. It becomes 11 if the saved apk file exists and 12 if a download
				// record exists; the later check wins, so 12 overrides 11.
				int eventID = 9;
				String packageName = packageInfo.getSchemeSpecificPart();

				String app_record = AppConfig.readAppRecord(context, packageName);
				if (app_record != null) {
					try {
						// Fields used: 3 point URL, 4 app id, 7 action id, 8 points, and an
						// optional 9 apk name. A record with fewer than nine fields throws and is
						// dropped by the catch below.
						String[] info = app_record.split(",,,");
						String pointUrl = info[3];
						String appId = info[4];
						String actionId = info[7];
						int points = Integer.decode(info[8]);
						String apkName = null;
						if (info.length >= 10) {
							apkName = info[9];
						}
						// 校验格式，非法时抛出异常
						Integer.decode(appId).intValue();
						Integer.decode(actionId).intValue();

						// 判断非全新安装的应用
						if ((apkName != null)
								&& (new File(AppConfig.installPath + apkName)
										.exists())) {
							Log.e("ZKMM Appoffer", "This app has been installed in the deivce.");
							eventID = 11;
						}
						Object downloadRecord = AppConfig.findDownloadRecord(context, packageName);
						if (downloadRecord != null) { // 说明在其他市场下载了该应用
							Log.e("ZKMM Appoffer", "This app has been downloaded in the deivce by other markets.");
							eventID = 12;
						}

						String reportUrl;
						// A URL that already has a query gets "&eventid=11" appended; otherwise it
						// gets "?eventid=11".
						if (pointUrl.contains("?"))
							reportUrl = pointUrl + "&eventid=" + eventID;
						else {
							reportUrl = pointUrl + "?eventid=" + eventID;
						}
						InstallReportTask installReportTask = new InstallReportTask(this, reportUrl, packageName, context, points);
						installReportTask.execute();

						// The Handler binds to the receiving thread's looper, the main thread for
						// onReceive.
						new Handler()
								.postDelayed(new DelayedInstallRunnable(this, context, pointUrl, packageName, points), 1000L);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
