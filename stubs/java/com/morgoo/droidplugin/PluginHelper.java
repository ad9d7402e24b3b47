/* Stand-in for DroidPlugin, a host program for plug-in APKs (not served by any registry): it hosts no plug-ins. */
package com.morgoo.droidplugin;

import android.content.Context;

public class PluginHelper {
	private static final PluginHelper instance = new PluginHelper();

	public static PluginHelper getInstance() {
		return instance;
	}

	public void applicationOnCreate(Context context, String packageName) {
	}

	public void applicationAttachBaseContext(Context context) {
	}
}
