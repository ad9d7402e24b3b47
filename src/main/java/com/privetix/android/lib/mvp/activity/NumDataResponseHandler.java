package com.privetix.android.lib.mvp.activity;

import com.chance.v4.util.AppState;
import com.chance.v4.util.HttpManager;

import org.json.JSONObject;

/** The signed-in user's counters: the coin balance is kept; then the login screen closes. */
class NumDataResponseHandler extends HttpManager.Callback {

	private final LoginActivity activity;

	NumDataResponseHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String body) {
		try {
			AppState.userInfo.coinCount = new JSONObject(body).getString("coinCount");
		} catch (Exception e) {
			// the balance stays as it was
		}
		done();
	}

	@Override
	public void onFailure(Throwable e) {
		done();
	}

	private void done() {
		activity.setLoadingVisible(false);
		activity.onLoginDone();
		activity.finish();
	}
}
