/*
 * Downloads one APK per start request into a given folder and can show a progress notification.
 * onHandleIntent makes the file name end in ".apk", returns early for URLs already in
 * PrivetixApplication.allowedJs and otherwise adds them. It then sets up the notification and runs
 * DownloadRunnable on the worker thread. download checks that the name stays inside the folder,
 * streams the body through a 2 KB buffer, posts percentage messages to the handler, and removes
 * the URL from the set when it ends or fails. onDestroy deletes a short file and cancels the
 * notification.
 */
package com.privetix.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.chance.v4.util.ApkInstallUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载文件的Service
 */
public class DownloadFileService extends IntentService {
	
	final String tag = "DownloadFileService";
	
	String fileName, filePath, fileUrl;								 //文件名、文件保存路径、文件下载地址
	NotificationManager notificationManager;
	InputStream inputStream;
	OutputStream outputStream;
	/**
	 * Default id; initNotification replaces it with the intent's "notifyId" or the application's
	 * next id.
	 */
	int notifyId = 8888;
	private int notificationFlags = Notification.FLAG_ONGOING_EVENT;
	/**
	 * Set only by cancel. The copy loop checks it after each chunk and stops.
	 */
	private boolean cancelled = false;
	boolean shouldShowNotification = true;
	int contentLength;
	/**
	 * True when the server reports no positive length. Progress then jumps to 99 once and to 100
	 * at the end, instead of tracking percentages.
	 */
	boolean unknownLength = false;
	/**
	 * Makes sendNearlyComplete post its 99% message only once.
	 */
	boolean pendingFirstUpdate = true;
	Notification notification;
	
	/**
	 * Last percentage sent; used to skip messages while the whole-number percentage has not
	 * changed.
	 */
	int progress = 0;
	
	public DownloadFileService() {
		super("DownloadFileService");
	}
	
	public DownloadFileService(String name) {
		super("DownloadFileService");
	}
	
	private Handler handler = new DownloadHandler(this);
	 
	
	@Override
	protected void onHandleIntent(Intent intent) {
		fileName = intent.getStringExtra("fileName");
		
		//为了方便区分是下载的什么文件，这里在文件名后面追加了.apk  有的文件名里已经包括了.apk了
		if(! fileName.endsWith(".apk")){
			fileName += ".apk";
		}
		filePath = intent.getStringExtra("filePath");
		fileUrl = intent.getStringExtra("fileUrl");
		Log.i(tag, "fileName == " + fileName);
		Log.i(tag, "filePath == " + filePath);
		Log.i(tag, "fileUrl == " + fileUrl);
		//防止重复的下载
		if(PrivetixApplication.isInAllowedJs(fileUrl)){
			return;
		}
		PrivetixApplication.allowedJs.add(fileUrl);
		shouldShowNotification = intent.getBooleanExtra("shouldShowNotification", true);
		if(shouldShowNotification){
			initNotification(intent);
		}
		// run is called directly, so the download happens on this IntentService worker thread and
		// onHandleIntent returns only when it finishes.
		new DownloadRunnable(this, intent).run();
	}
	
	/**
	 * 初始化状态栏的通知
	 * @param intent 
	 */
	private void initNotification(Intent intent){
		Log.i(tag, "initNotification");
		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);   
		//此处，每次的通知的id应该独一无二
		notifyId = intent.getIntExtra("notifyId", PrivetixApplication.nextNotifyId());
		notificationFlags = Notification.FLAG_ONGOING_EVENT;
		String tickerText = getResources().getString(R.string.start_download);
        long when = System.currentTimeMillis();
		notification = new Notification(getNotificationIcon(), tickerText, when);
		// The ongoing-event flag keeps the notification from being swiped away while the custom
		// layout shows the download.
		notification.flags = notificationFlags;
		notification.contentView = new RemoteViews(getPackageName(), R.layout.download_notification);
		notificationManager.notify(notifyId, notification);
	}
	
	/**
	 * 由于不是在Activity中，这里使用Toast的方式提示错误
	 */
	private class ToastRunnable implements Runnable{
		String message;
		public ToastRunnable(String message) {
			this.message = message;
		}
		@Override
		public void run() {
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 下载文件
	 */
	final void download(Intent intent){
		Log.i(tag, "download");
		File file = null;
		try {
			// Rejects names that resolve outside filePath, such as ones containing "..". The
			// IOException goes to the catch below, which cleans up and shows the failure toast.
			if(! isInFolder(filePath, fileName)){
				throw new IOException("invalid file name: " + fileName);
			}
			URL url = new URL(fileUrl);
            URLConnection urlConnection = url.openConnection();
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty("connection", "close");
            urlConnection.connect();
            contentLength = urlConnection.getContentLength();
            // getContentLength returns -1 when the length is unknown. Zero is also treated as
            // unknown, which keeps the percentage division below from dividing by zero.
            unknownLength = contentLength > 0 ? false : true;
			//先从本地删除可能不完整了的同名文件
			File dstFile = new File(filePath + File.separator + fileName);
			if(dstFile.exists()){
				dstFile.delete();
			}
			Log.i(tag, "qqqqqqqqqqqqq");
			File dir = new File(filePath);
			dir.mkdirs();
			file = new File(filePath, fileName);
			inputStream = new BufferedInputStream(urlConnection.getInputStream());
			outputStream = new FileOutputStream(file);
			byte[] buffer = new byte[2048];
			int length;
			long total = 0;
			// Reading stops at end of stream or once cancelled is set. The check inside the loop
			// is a second exit after the write.
			while(((length = inputStream.read(buffer)) != -1) && (! cancelled)){
				outputStream.write(buffer, 0, length);
				if(shouldShowNotification){
					if(unknownLength){
						sendNearlyComplete();
					}else{
						total += length;
						Message message = handler.obtainMessage();
						message.what = 1;
						// Example: with contentLength 10000 and 2048 bytes read, 204800 / 10000
						// gives 20. Because total is a long, total * 100 does not overflow int.
						int tmpProgress = (int)((total * 100) / contentLength);
						// Only a change in the whole-number percent is sent, so the handler gets
						// at most about 100 progress messages.
						if(progress != tmpProgress){
							progress = tmpProgress;
							message.arg1 = progress;
							handler.sendMessage(message);
						}
					}
				}
				if(cancelled){
					break;
				}
			}
			
			outputStream.flush();
			outputStream.close();
			inputStream.close();
			// Removal comes before the cancelled check, so the URL can be requested again whether
			// or not the download was cancelled.
			PrivetixApplication.allowedJs.remove(fileUrl);
			
			if(cancelled){
				PrivetixApplication.allowedJs.remove(fileUrl);
				return;
			}
			
			// With an unknown length the bar sits at 99 during the copy and is set to 100 only
			// after a full read.
			if(unknownLength){
				Message message = handler.obtainMessage();
				message.what = 1;
				progress = 100;
				message.arg1 = progress;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			// The partial file is deleted here, so onDestroy and later requests never find a
			// truncated APK.
			closeQuietly(outputStream);
			closeQuietly(inputStream);
			PrivetixApplication.allowedJs.remove(fileUrl);
			e.printStackTrace();
			if(file != null && file.exists()){
				file.delete();
			}
			if(notificationManager != null){
		        notificationManager.cancel(notifyId);   				//取消notification
			}
			// The failure toast is posted through the handler rather than shown directly from this
			// worker thread.
			handler.post(new ToastRunnable("下载失败"));
		}
	}
	
	/**
	 * 文件长度未知时，只发送一次接近完成的进度
	 */
	private void sendNearlyComplete(){
		Log.i(tag, "1azsbvsvsdb");
		Message message = handler.obtainMessage();
		message.what = 1;
		if(pendingFirstUpdate){
			pendingFirstUpdate = false;
			progress = 99;
			message.arg1 = progress;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * 取消下载
	 * @param view
	 */
	public void cancel(View view){
		cancelled = true;
	}

	/**
	 * 安装apk的方法
	 * @param context (innerContext需要activity上下文)
	 * @param apkFilePath apk所在的上级目录
	 * @param apkFileName 要安装的apk文件名字
	 */
	public void startInstall(Context context, String apkFilePath, String apkFileName){
		Intent intent = ApkInstallUtils.getInstallIntent(apkFilePath + File.separator + apkFileName);
		context.startActivity(intent);
	}
	
	final int getNotificationIcon(){
		return R.drawable.logo_for_notification;
	}

	/**
	 * Both paths are made canonical, which resolves "." and "..", and the target must start with
	 * the base plus a separator. For folder /sdcard/dl, the name "a.apk" gives /sdcard/dl/a.apk
	 * and passes, while "../a.apk" gives /sdcard/a.apk and fails. The separator also stops a
	 * sibling such as /sdcard/dl2 from passing.
	 */
	private static boolean isInFolder(String folder, String name) throws IOException {
		String base = new File(folder, ".").getCanonicalPath();
		String target = new File(folder, name).getCanonicalPath();
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	/**
	 * Closes the stream and only logs an IOException, so the cleanup that follows still runs.
	 */
	private static void closeQuietly(Closeable closeable) {
		if(closeable == null){
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		File file = new File(filePath + File.separator + fileName);
		boolean inFolder;
		try {
			inFolder = isInFolder(filePath, fileName);
		} catch (IOException e) {
			inFolder = false;
		}
		if(inFolder && file.exists()){
			// With a known length, a file shorter than contentLength is incomplete and deleted.
			// With an unknown length the file is kept, because its completeness cannot be judged.
			if(! unknownLength){
				if(file.length() < contentLength){
					file.delete();
				}
			}
		}
		try {
			if(notificationManager != null){
				notificationManager.cancel(notifyId);   				//取消notification
			}
			if(inputStream != null){
				inputStream.close();
			}
			if(outputStream != null){
				outputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
}
