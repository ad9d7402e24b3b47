/*
 * Handles download-notification actions for an APK download identified by its URL, running each
 * intent on the IntentService worker thread one at a time. It reads a DownloadInfo from the "info"
 * extra and finds the running DownloadTask in DownloadCenter.downloadTasks; it does nothing if the
 * info or task is missing or the action is empty. "DOWNLOAD_CANCEL" removes the notification and
 * the partial .apk, then drops the URL from the task map, request list, database and notification
 * map. "DOWNLOAD_CONTINUE", "DOWNLOAD_PAUSE" and "DOWNLOAD_NOT_CANCEL" toggle the same way: a task
 * in state 2 is replaced by a newly started one, otherwise the current task is set to state 2.
 * "DOWNLOAD_NOT_CANCEL" also broadcasts the matching icon to PrivetixDownloadReceiver.
 */
package com.privetix.android.apkservice;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.chance.v4.db.DownloadDao;
import com.chance.v4.download.DownloadCenter;
import com.chance.v4.log.DownloadLogger;
import com.chance.v4.model.DownloadInfo;

import java.io.File;

public class DownloadActionService extends IntentService {
	
	String logTag = "DownloadActionService";

	public DownloadActionService() {
		super("LoginService");
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onHandleIntent(Intent intent) {
		DownloadInfo info = (DownloadInfo) intent.getSerializableExtra("info");
		if (info != null) {
			String downloadUrl = info.getUrl();
			// The download URL is the shared key for the task map, request list, database row and
			// stored notification.
			DownloadTask downloadTask = DownloadCenter.downloadTasks.get(downloadUrl);
			if (downloadTask != null) {
				String action = intent.getAction();
				DownloadLogger.log(logTag, "action == "+action);
				
				if(TextUtils.isEmpty(action)){
					
				}else{
					NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

					int downloadNotificateId = info.getNotificationId();
					
					if ("DOWNLOAD_CANCEL".equals(action)) {
						downloadTask.state = 3;
						mNotificationManager.cancel(downloadNotificateId);// 移除通知
						
						// The path is built by plain string concatenation, so it matches only a
						// file created with the same downloadDir and file name.
						File file = new File(DownloadCenter.downloadDir + info.getFileName() + ".apk");
						if (file.exists()) {
							file.delete();
						}
						
						DownloadCenter.downloadTasks.remove(downloadUrl);
						DownloadCenter.removeRequest(downloadUrl);// 从集合中移除下载请求
						DownloadDao.getInstance(DownloadActionService.this).deleteDownload(downloadUrl);
						DownloadCenter.notifications.remove(downloadUrl);// 从集合中移除下载请求通知
					} else if ("DOWNLOAD_CONTINUE".equals(action)) {
						// State 2 starts a fresh task for the same info; any other state puts the
						// existing task into state 2.
						int downloadNotificateState = downloadTask.state;
						// 开始下载
						if (downloadNotificateState == 2) {
							info.setState("APK_DOWNLOAD_PAUSE");
							DownloadTask asyncTask = new DownloadTask(DownloadActionService.this,
									info);
							// Replaces the old task under this URL, so later intents read the new
							// task's state.
							DownloadCenter.downloadTasks.put(downloadUrl, asyncTask); // 加入下载集合
							// From API 11, plain execute runs AsyncTasks one after another, so the
							// thread pool executor is named to let downloads run side by side.
							if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
								asyncTask.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										new DownloadInfo[] { info });
							} else {
								asyncTask.execute(new DownloadInfo[] { info });
							}
							// 暂停下载
						} else {
							DownloadTask task = DownloadCenter.downloadTasks.get(downloadUrl);
							Log.i("暂停时的info：", info.toString());
							if (task != null) {
								task.state = 2;
							} else {
								// Reached only when no task is stored for the URL, in which case
								// the notification is removed.
								mNotificationManager.cancel(downloadNotificateId);// 移除通知
							}
						}

					} else if ("DOWNLOAD_PAUSE".equals(action)) {
						// Follows the same steps as "DOWNLOAD_CONTINUE", toggling on the task's
						// state rather than on the action name.
						int downloadNotificateState = downloadTask.state;
						// 开始下载
						if (downloadNotificateState == 2) {
							info.setState("APK_DOWNLOAD_PAUSE");
							DownloadTask asyncTask = new DownloadTask(DownloadActionService.this,
									info);
							DownloadCenter.downloadTasks.put(downloadUrl, asyncTask); // 加入下载集合
							if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
								asyncTask.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										new DownloadInfo[] { info });
							} else {
								asyncTask.execute(new DownloadInfo[] { info });
							}
							// 暂停下载
						} else {
							DownloadTask task = DownloadCenter.downloadTasks.get(downloadUrl);
							Log.i("暂停时的info：", info.toString());
							if (task != null) {
								task.state = 2;
							} else {
								mNotificationManager.cancel(downloadNotificateId);// 移除通知
							}
						}

					} else if ("DOWNLOAD_NOT_CANCEL".equals(action)) {
						int downloadNotificateState = downloadTask.state;
						// 开始下载
						if (downloadNotificateState == 2) {
							info.setState("APK_DOWNLOAD_PAUSE");
							DownloadTask asyncTask = new DownloadTask(DownloadActionService.this,
									info);
							DownloadCenter.downloadTasks.put(downloadUrl, asyncTask); // 加入下载集合
							if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
								asyncTask.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										new DownloadInfo[] { info });
							} else {
								asyncTask.execute(new DownloadInfo[] { info });
							}
							
							// 发送广播，改变显示的图片
							Intent activityIntent = new Intent("com.privetix.android.receiver.PrivetixDownloadReceiver");
							activityIntent.putExtra("drawable_id", android.R.drawable.ic_media_pause);
							activityIntent.putExtra("notificationKey", downloadUrl);
							sendBroadcast(activityIntent);
							
							// 暂停下载
						} else {
							DownloadTask task = DownloadCenter.downloadTasks.get(downloadUrl);
							Log.i("暂停时的info：", info.toString());
							if (task != null) {
								task.state = 2;
							} else {
								mNotificationManager.cancel(downloadNotificateId);// 移除通知
							}
							// 发送广播，改变显示的图片
							Intent activityIntent = new Intent("com.privetix.android.receiver.PrivetixDownloadReceiver");
							// The play icon is sent here because the download has just been put
							// into state 2.
							activityIntent.putExtra("drawable_id", android.R.drawable.ic_media_play);
							activityIntent.putExtra("notificationKey", downloadUrl);
							sendBroadcast(activityIntent);
						}

					}
					
				}

				
			}
		}

	}
}
