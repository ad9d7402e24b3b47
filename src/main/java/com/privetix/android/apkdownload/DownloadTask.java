/*
 * Runs one APK download as an AsyncTask. onPreExecute records it in DownloadManager and posts an
 * ongoing notification, doInBackground streams the file and publishes whole-percent progress, and
 * onPostExecute removes the notification and opens the installer. The volatile state field is
 * shared with other threads: setting it to 2 or 3 stops the read loop at its next check and leaves
 * the partial file on disk for a later resume. The same DownloadInfo goes into every pending
 * intent, so the service and the dialog can tell which download a tap is for.
 */
package com.privetix.android.apkdownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.chance.v4.util.ApkInstallUtils;
import com.chance.v4.util.Logger;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.service.DownloadActionService;

/**
 * Downloads one APK into the download folder with a notification whose buttons pause/continue and cancel it
 * (DownloadActionService) and whose body opens DownloadDialogActivity. A download that finds its partial file goes
 * on from where it stopped; when done the installer is opened. A failed one is dropped, so that it can be started again.
 */
public class DownloadTask extends AsyncTask<DownloadInfo, Integer, Boolean> {
	/** state: 1 running, 2 paused, 3 cancelled. */
	public volatile int state = 1;
	/**
	 * The application context, so the task does not hold on to the screen that started it.
	 */
	private final Context context;
	private final DownloadInfo info;
	private final NotificationManager manager;
	private Notification notification;

	public DownloadTask(Context context, DownloadInfo info) {
		this.context = context.getApplicationContext();
		this.info = info;
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * The target file, used both to resume from its current length and to hand its path to the
	 * installer.
	 */
	File file() {
		return new File(PrivetixApplication.downloadDir + info.getFileName() + ".apk");
	}

	private PendingIntent action(String action, int request) {
		Intent intent = new Intent(context, DownloadActionService.class).setAction(action).putExtra("info", info);
		// The request code is the notification id times two plus 0 or 1, so one download's pause
		// and cancel buttons get separate PendingIntents and no two ids share a code; e.g. id 7
		// gives 14 and 15, id 8 gives 16 and 17.
		return PendingIntent.getService(context, info.getNotificationId() * 2 + request, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	@Override
	protected void onPreExecute() {
		DownloadManager.getInstance(context).saveDownload(info);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.apk_download_notification);
		views.setTextViewText(R.id.tv_apk_download_name, info.getName());
		views.setImageViewResource(R.id.iv_pause_or_continue_download, android.R.drawable.ic_media_pause);
		views.setOnClickPendingIntent(R.id.iv_pause_or_continue_download, action("DOWNLOAD_NOT_CANCEL", 0));
		views.setOnClickPendingIntent(R.id.iv_cancel_download, action("DOWNLOAD_CANCEL", 1));
		notification = new Notification(PrivetixApplication.getNotificationIcon(), info.getName(),
				System.currentTimeMillis());
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.contentView = views;
		notification.contentIntent = PendingIntent.getActivity(context, info.getNotificationId(),
				new Intent(context, DownloadDialogActivity.class).putExtra("info", info)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The notification is registered in the application's map under the download id.
		PrivetixApplication.downloadNotifications.put(info.getDownloadId(), notification);
		manager.notify(info.getNotificationId(), notification);
	}

	@Override
	protected Boolean doInBackground(DownloadInfo... infos) {
		File file = file();
		try {
			file.getParentFile().mkdirs();
			// Bytes already on disk from an earlier, stopped run; zero means a fresh download.
			long done = file.exists() ? file.length() : 0;
			HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
			try {
				conn.setReadTimeout(10 * 1000);
				if (done > 0) {
					conn.setRequestProperty("Range", "bytes=" + done + "-");
				}
				// The Range header asks only for the rest, but only a 206 answer means the server
				// honoured it; any other answer rewrites the file from the start.
				boolean append = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
				// The total is the bytes kept plus the bytes still to come; e.g. 3000000 on disk
				// and a 206 body of 7000000 give 10000000.
				long total = (append ? done : 0) + conn.getContentLength();
				InputStream in = conn.getInputStream();
				try {
					OutputStream out = new FileOutputStream(file, append);
					try {
						long written = append ? done : 0;
						int shown = -1;
						byte[] buffer = new byte[4096];
						// The state is checked before each read, so a pause or cancel stops the
						// copy after at most one more buffer.
						for (int n; state == 1 && (n = in.read(buffer)) != -1;) {
							out.write(buffer, 0, n);
							written += n;
							// Progress is published only when the whole percent changes, e.g.
							// 5000000 of 10000000 is 50, so the notification is not redrawn for
							// every 4 KB buffer.
							int percent = total > 0 ? (int) (written * 100 / total) : 0;
							if (percent != shown) {
								shown = percent;
								publishProgress(percent);
							}
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			// True only if the stream ended while still running; a paused or cancelled download
			// returns false although nothing failed.
			return state == 1;
		} catch (Exception e) {
			Logger.warn("DownloadTask", info + " failed: " + e);
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Progress that arrives after a pause or cancel is dropped, so the notification is not
		// redrawn.
		if (state == 1) {
			notification.contentView.setProgressBar(R.id.pb_apk_download, 100, values[0], false);
			manager.notify(info.getNotificationId(), notification);
		}
	}

	@Override
	protected void onPostExecute(Boolean finished) {
		// A paused download keeps its notification so that it can be continued from there;
		// finished, failed and cancelled ones lose it.
		if (state != 2) {
			manager.cancel(info.getNotificationId());
		}
		if (!finished) {
			// Only a failure while running removes the task here; paused and cancelled tasks are
			// not removed here, and the DownloadManager entry stays in every unfinished case.
			if (state == 1) {
				PrivetixApplication.removeDownloadTask(info.getDownloadId());
			}
			return;
		}
		info.setState("APK_DOWNLOAD_DONE");
		PrivetixApplication.removeDownloadTask(info.getDownloadId());
		// The DownloadManager entry is deleted only on completion, so any unfinished download
		// stays recorded.
		DownloadManager.getInstance(context).deleteDownload(info.getDownloadId());
		context.startActivity(ApkInstallUtils.getInstallIntent(file().getAbsolutePath()));
	}
}
