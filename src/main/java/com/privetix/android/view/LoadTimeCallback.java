/*
 * Logs under the player's tag whether the load-time report succeeded or failed; the response body
 * is ignored and the player is not changed.
 */
package com.privetix.android.view;

import com.chance.v4.http.AsyncHttpResponseHandler;
import com.chance.v4.util.Logger;

/** Answer of the load-time report, logged. */
class LoadTimeCallback extends AsyncHttpResponseHandler {
	private final TextureViewPlayer view;

	LoadTimeCallback(TextureViewPlayer view) {
		this.view = view;
	}

	@Override
	public void onSuccess(byte[] response) {
		Logger.log(view.logTag, "load time reported");
	}

	@Override
	public void onFailure(Throwable error) {
		Logger.warn(view.logTag, "load time not reported: " + error);
	}
}
