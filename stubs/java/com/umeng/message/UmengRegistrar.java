/* Stand-in for the Umeng push SDK (not served by any registry): no push service here, so no device token. */
package com.umeng.message;

import android.content.Context;

public final class UmengRegistrar {
	private UmengRegistrar() {
	}

	public static String getRegistrationId(Context context) {
		return "";
	}
}
