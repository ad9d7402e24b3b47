package com.privetix.android.activity;

import com.chance.v4.http.AsyncHttpResponseHandler;
import com.chance.v4.util.Logger;

/** The load-time report needs no answer; a failed one is only logged. */
class LoadTimeCallback extends AsyncHttpResponseHandler {
	LoadTimeCallback(LiveShowActivity2 activity) {
	}

	@Override
	public void onFailure(Throwable error) {
		Logger.warn("LiveShowActivity2", "load time not reported: " + error);
	}
}
