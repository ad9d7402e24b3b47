/* Stand-in for the Umeng share SDK (not served by any registry): no platform signs in, so there is no sign-in handler. */
package com.umeng.socialize.controller;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
