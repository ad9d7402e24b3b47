/* Stand-in for the Umeng share SDK (not served by any registry): a share service that shares nothing. */
package com.umeng.socialize.controller;

public class UMSocialService {
	final String descriptor;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}
}
