/* Stand-in for the Umeng share SDK (not served by any registry): hands a platform's sign-in answer on. */
package com.umeng.socialize.sso;

import android.content.Intent;

public interface UMSsoHandler {
	void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
