/*
 * Turns download-progress broadcasts into calls on the shared DownloadReporter. It accepts only
 * the "download.service.broadcast" action with a "state" extra, and replaces null package, file
 * and location extras with empty strings. The integer state is mapped through HttpTask.State. A
 * start registers the download with its length. A success first tries to report a
 * finish-statistics value read from the JSON "extend" extra, then records a completed status with
 * the progress. Failure and cancellation each record their own status text.
 */
package com.privetix.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.chance.v4.common.DownloadReporter;
import com.chance.v4.http.HttpTask;

import org.json.JSONObject;

/**
 * <p>
 * 下载的广播接收者
 * </p>
 */
public class DownloaderBroadcastReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("收到消息");
		if (intent != null) {
			String action = intent.getAction();
			if ("download.service.broadcast".equals(action)) {
				int state = intent.getIntExtra("state", -1);
				// -1 is the default for an absent extra, so intents that carry no state are
				// ignored.
				if (state != -1) {
					String packageName = intent.getStringExtra("packageName");
					String fileName = intent.getStringExtra("fileName");
					long progress = intent.getLongExtra("progress", 0);
					long fileLength = intent.getLongExtra("fileLength", 0);
					String location = intent.getStringExtra("location");
					if (packageName == null) {
						packageName = "";
					}
					if (fileName == null) {
						fileName = "";
					}
					if (location == null) {
						location = "";
					}
					// Only the four states listed below act; any other value falls to default and
					// is dropped.
					HttpTask.State state2 = HttpTask.State.fromValue(state);
					switch (state2) {
						case STARTED:
							// 下载开始
							DownloadReporter.getInstance().addDownload(fileName, packageName, fileLength + "", location);
							break;
						case SUCCESS:
							// 下载完成
							try {
								String extend=intent.getStringExtra("extend");//获取参数
								System.out.println("extend:"+extend);
								// Both an empty string and the literal text "null" mean there is
								// no extension data. getString throws if "finishStat" is missing,
								// and the catch absorbs that.
								if(!TextUtils.isEmpty(extend)&& ! "null".equals(extend)){
									JSONObject obj=new JSONObject(extend);
									String downloadLocation=obj.getString("finishStat");
									if(!TextUtils.isEmpty(downloadLocation)){
										DownloadReporter.reportFinishStat(downloadLocation);
									}
								}
							} catch (Exception e3) {
								e3.printStackTrace();
							}
							// Runs after the try/catch, so malformed or missing extension data
							// never stops the completion update.
							DownloadReporter.getInstance().updateState(packageName, "下载完成", progress);
							break;
						case FAILURE:
							DownloadReporter.getInstance().updateState(packageName, "下载失败", progress);
							break;
						case CANCELLED:
							DownloadReporter.getInstance().updateState(packageName, "暂停下载", progress);
							break;
						default:
							break;
					}
				}
			}
		}
	}
}
