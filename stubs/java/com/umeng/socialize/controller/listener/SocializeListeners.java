/* Stand-in for the Umeng share SDK (not served by any registry): the listener a share reports to. */
package com.umeng.socialize.controller.listener;

public final class SocializeListeners {
	private SocializeListeners() {
	}

	public interface SnsPostListener {
		void onStart();

		/** eCode 200 means shared; any other code, not shared. */
		void onComplete(int eCode);
	}
}
