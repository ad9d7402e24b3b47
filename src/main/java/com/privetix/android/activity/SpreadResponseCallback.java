package com.privetix.android.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.chance.v4.http.AsyncHttpResponseHandler;
import com.privetix.android.entity.SpreadInfo;

/** The promotion page's data: shown, or the error view with its retry. */
class SpreadResponseCallback extends AsyncHttpResponseHandler {
	private final SpreadActivity activity;

	SpreadResponseCallback(SpreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(byte[] response) {
		try {
			activity.bindSpreadInfo(new SpreadInfo(new JSONObject(new String(response, "UTF-8"))));
		} catch (JSONException | java.io.UnsupportedEncodingException e) {
			activity.loadingHelper.showError();
			return;
		}
		activity.loadingHelper.showContent();
	}

	@Override
	public void onFailure(Throwable error) {
		activity.loadingHelper.showError();
	}
}
