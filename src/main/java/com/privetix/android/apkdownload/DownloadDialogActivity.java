package com.privetix.android.apkdownload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;

import java.io.File;

public class DownloadDialogActivity extends Activity implements OnClickListener {

	TextView titleView;
	TextView nameView;
	Button confirmButton;
	Button pauseButton;
	DownloadInfo info;
	public NotificationManager notificationManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_download_dialog);
		// setFinishOnTouchOutside exists only from API 11, so older devices keep the default
		// behaviour.
		if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
			setFinishOnTouchOutside(true);  			
		}

		// The "info" extra is required. A missing one throws at the log call below.
		info = (DownloadInfo) getIntent().getSerializableExtra("info");
		Log.i("info", info.toString());
		initViews();		
		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);	
	}
	
	private void initViews()
	{
		titleView = (TextView)findViewById(R.id.apk_download_dialog_title);
		nameView = (TextView)findViewById(R.id.apk_download_dialog_name);
		nameView.setText("应用：" + info.getName());
		confirmButton = (Button)findViewById(R.id.apk_download_dialog_confirm);
		confirmButton.setOnClickListener(this);
		pauseButton = (Button)findViewById(R.id.apk_download_dialog_pause);
		// The pause button's label doubles as its state. onClick compares it with "暂停" to decide
		// between pausing and resuming, so the two texts must stay in sync.
		DownloadTask tmpDownloadTask = PrivetixApplication.downloadTasks.get(info.getDownloadId());
		// state 2: paused
		if(tmpDownloadTask != null && tmpDownloadTask.state == 2)
		{
			pauseButton.setText("继续");
			titleView.setText("您要停止/继续下载吗？");
		}
		else
		{
			pauseButton.setText("暂停");
			titleView.setText("您要停止/暂停下载吗？");
		}
		pauseButton.setOnClickListener(this);
	}
		
	@SuppressLint("NewApi")
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.apk_download_dialog_confirm:
			// Mark the task cancelled before dropping its notification, the partial .apk named
			// after the app, and its entries in the task map and in DownloadManager.
			DownloadTask downloadTask = PrivetixApplication.downloadTasks.get(info.getDownloadId());
			if(downloadTask != null)
			{
				// state 3: cancelled
				downloadTask.state = 3;
			}
			
			notificationManager.cancel(info.getNotificationId());
			File file = new File(PrivetixApplication.apkDownloadDir + info.getName() + ".apk");
			if(file.exists())
			{
				file.delete();
			}
			
			PrivetixApplication.removeDownloadTask(info.getDownloadId());
			DownloadManager.getInstance(this).deleteDownload(info.getDownloadId());
			Toast.makeText(this, info.getName() + "下载取消！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.apk_download_dialog_pause:
			if(pauseButton.getText().toString().equals("暂停"))
			{
				DownloadTask tDownloadTask = PrivetixApplication.downloadTasks.get(info.getDownloadId());
				Log.i("暂停时的info：", info.toString());
				if(tDownloadTask != null)
				{
					tDownloadTask.state = 2;
					Toast.makeText(this, info.getName() + "下载暂停！", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The task has already ended, so only its notification is cleared.
					notificationManager.cancel(info.getNotificationId());
					Toast.makeText(this, "哎呀！任务已经结束了！", Toast.LENGTH_SHORT).show();
				}
			}
			else 
			{
				// Resuming always creates a fresh DownloadTask and replaces any map entry under
				// the same download id.
				info.setStatus("APK_DOWNLOAD_PAUSE");
				DownloadTask tDownloadTask = new DownloadTask(DownloadDialogActivity.this, info);
				PrivetixApplication.downloadTasks.put(info.getDownloadId(), tDownloadTask);
				Log.i("继续之后的info：", info.toString());
				// From API 11 the thread-pool executor lets this download run alongside other
				// AsyncTasks instead of queuing behind them.
				if (Integer.parseInt(Build.VERSION.SDK) >= 11) { 
					tDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info);   
				} else { 
					tDownloadTask.execute(info);
				}
				Toast.makeText(this, info.getName() + "下载继续！", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
		// Every click closes the dialog, whichever branch ran.
		finish();
	}

}
