/* Stand-in for the Umeng share SDK (not served by any registry): where the SDK looks up its resources. */
package com.umeng.socialize.common;

public final class ResContainer {
	private ResContainer() {
	}

	public static void setPackageName(String name) {
	}
}
