/*
 * Updates the pause/continue button image of a download notification stored in
 * PrivetixApplication.downloadNotifications, when a broadcast with this receiver's own action name
 * arrives carrying the notification key and a drawable resource id.
 */
package com.privetix.android.receiver;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.chance.v4.util.Logger;

/**
 * @类名：PrivetixDownloadReceiver
 */
public class PrivetixDownloadReceiver extends BroadcastReceiver {

	final String tag = "PrivetixDownloadReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.log("PrivetixDownloadReceiver", "PrivetixDownloadReceiver: action == " + action);
		// Other actions are only logged; a missing key, an unknown key or an absent drawable_id
		// (default -1) leaves the notification untouched.
		if ("com.privetix.android.receiver.PrivetixDownloadReceiver".equals(action)) {
			String notificationKey = intent.getStringExtra("notificationKey");
			if (!TextUtils.isEmpty(notificationKey)) {
				Notification notification = PrivetixApplication.downloadNotifications.get(notificationKey);
				if (notification != null) {
					int drawableId = intent.getIntExtra("drawable_id", -1);
					if (-1 != drawableId) {
						// Swap the pause/continue icon shown in the download notification
						notification.contentView.setImageViewResource(R.id.iv_pause_or_continue_download, drawableId);
					}
				}
			}
		}
	}

}
