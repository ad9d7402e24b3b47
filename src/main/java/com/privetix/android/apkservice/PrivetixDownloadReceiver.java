/*
 * Updates the pause or continue icon in a download's notification layout. It acts only on the
 * action string that DownloadActionService broadcasts, looks up the Notification stored in
 * DownloadCenter.notifications under the "notificationKey" extra, and sets the image view to the
 * "drawable_id" extra. Nothing changes when the key is empty, no notification is stored, or the id
 * is absent (default -1).
 */
package com.privetix.android.apkservice;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.chance.v4.download.DownloadCenter;
import com.chance.v4.log.DownloadLogger;
import com.example.downloadtest.R;

public class PrivetixDownloadReceiver extends BroadcastReceiver {
	final String logTag = "PrivetixDownloadReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		DownloadLogger.log(logTag, "PrivetixDownloadReceiver: action == "+action);
		if("com.privetix.android.receiver.PrivetixDownloadReceiver".equals(action)){
			String notificationKey = intent.getStringExtra("notificationKey");
			if(TextUtils.isEmpty(notificationKey)){
				
			}else {
				Notification notification = DownloadCenter.notifications.get(notificationKey);
				if(notification != null){
					int drawable_id = intent.getIntExtra("drawable_id", -1);
					if(-1 != drawable_id){
						notification.contentView.setImageViewResource(R.id.iv_pause_or_continue_download, drawable_id);
					}
				}
				
				
			}
			
		}
	}

}
