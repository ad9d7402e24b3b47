/*
 * Tells the user with a toast when a share completes with any code other than success.
 */
package com.privetix.android.activity;

import android.content.Context;
import android.widget.Toast;

import com.privetix.android.R;
import com.umeng.socialize.controller.listener.SocializeListeners;

/** Tells the user when a page's share did not go through. */
class ShareListener implements SocializeListeners.SnsPostListener {
	/**
	 * 200 is the only completion code taken as a successful share.
	 */
	private static final int SHARED = 200;
	private final Context context;

	ShareListener(Context context) {
		this.context = context;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(int eCode) {
		// Every other code, including any error code, shows the failure tip; onStart does nothing.
		if (eCode != SHARED) {
			Toast.makeText(context, R.string.share_exception_tip, Toast.LENGTH_SHORT).show();
		}
	}
}
