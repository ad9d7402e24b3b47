/* Stand-in for the Umeng push SDK (not served by any registry): handles taps on push notifications. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
	public void dealWithCustomAction(Context context, UMessage message) {
	}
}
