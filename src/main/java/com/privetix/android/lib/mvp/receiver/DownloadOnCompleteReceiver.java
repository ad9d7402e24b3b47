/*
 * Handles DownloadManager broadcasts. A notification click asks CommonUtils to open the system
 * downloads UI package; any other action is treated as a finished download. For that case it looks
 * the download up by id and, when the row reports success, passes its local URI to installApk.
 * installApk starts a view intent typed as an Android package, which the system installer handles.
 */
package com.privetix.android.lib.mvp.receiver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.privetix.android.lib.mvp.R;
import com.chance.v4.util.CommonUtils;
import com.chance.v4.util.Logger;

@SuppressLint("NewApi")
public class DownloadOnCompleteReceiver extends BroadcastReceiver {
	
	private static final String TAG = "DownloadOnCompleteReceiver";
	private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.d(TAG, action);
		if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
			try {
				// If opening throws, the exception is printed and the method ends without doing
				// the download lookup.
				CommonUtils.openApp(context, "com.android.providers.downloads.ui");
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// A missing extra yields id 0.
			long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			Logger.d(TAG, "completeReceiver onReceive:" + "id=" + id);
			DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(id);
			Cursor c = dm.query(query);
			// moveToFirst places the cursor on the matching row when the query found one; the
			// getCount check guards the column reads when it found none.
			c.moveToFirst();
			if (c.getCount() > 0) {
				int columnIndex = c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
				if (c.getInt(columnIndex) == DownloadManager.STATUS_SUCCESSFUL) {
					int filenameIndex = c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI);
					String filename = c.getString(filenameIndex);
					Uri fileUri = Uri.parse(filename);
					if (fileUri != null) {
						installApk(context, fileUri);
					} else {
						Toast.makeText(context, context.getString(R.string.recommend_install_activity_download_fail), Toast.LENGTH_LONG).show();
					}
				}
			}
			c.close();
		}
		
	}

	private void installApk(Context context, Uri uri) {
		Log.e(TAG, "installApk");
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setDataAndType(uri,
				APK_MIME_TYPE);
		// A non-Activity context, such as the one a receiver gets, needs FLAG_ACTIVITY_NEW_TASK to
		// start an activity.
		if (!(context instanceof Activity)) {
			installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(installIntent);
	}
}
