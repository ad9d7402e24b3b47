/* Stand-in for the Umeng push SDK (not served by any registry): receives push messages. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
	public void dealWithCustomMessage(Context context, UMessage message) {
	}
}
