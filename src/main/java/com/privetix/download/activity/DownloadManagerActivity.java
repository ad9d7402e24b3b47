/*
 * Lists the download tasks held by DownloadService as rows of text. The screen binds on each
 * resume and unbinds on pause, so the list is rebuilt from the downloader every time the screen
 * comes back. The rows are a snapshot and do not follow later progress.
 */
package com.privetix.download.activity;

import java.util.ArrayList;
import java.util.List;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.ArrayAdapter;

import com.chance.v4.model.DownloadTask;
import com.privetix.download.DownloadService;
import com.privetix.download.Downloader;

/** The downloader's tasks, each with its state (the download notification opens it). */
public class DownloadManagerActivity extends ListActivity implements ServiceConnection {
	@Override
	protected void onResume() {
		super.onResume();
		bindService(new Intent(this, DownloadService.class), this, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onPause() {
		unbindService(this);
		super.onPause();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		Downloader downloader = ((DownloadService.DownloadBinder) binder).getDownloader();
		List<String> rows = new ArrayList<String>();
		// A null downloader from the binder leaves the list empty instead of failing.
		for (int i = 0; downloader != null && i < downloader.getCount(); i++) {
			DownloadTask task = downloader.getTask(i);
			// Each row shows the name, the state constant's name, then progress and file length as
			// the task reports them.
			rows.add(task.getName() + "：" + task.getState() + " " + task.getProgress() + "/" + task.getFileLength());
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
