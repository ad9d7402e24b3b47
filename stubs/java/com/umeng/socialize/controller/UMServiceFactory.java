/* Stand-in for the Umeng share SDK (not served by any registry): hands out the share service. */
package com.umeng.socialize.controller;

public final class UMServiceFactory {
	private UMServiceFactory() {
	}

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService(descriptor);
	}
}
