/*
 * Stand-in for the Umeng share SDK's WeChat callback screen (sign-in and share service, not served by any registry):
 * no WeChat app answers here, so the screen has nothing to hand on and closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		finish();
	}
}
