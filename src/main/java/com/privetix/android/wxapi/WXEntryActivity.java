/*
 * Adds no behaviour of its own; onCreate simply defers to WXCallbackActivity.
 */
package com.privetix.android.wxapi;

import android.os.Bundle;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

}
