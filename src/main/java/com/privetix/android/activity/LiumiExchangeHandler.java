package com.privetix.android.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.chance.v4.http.AsyncHttpResponseHandler;

/** The server's answer to an exchange: code 0 is done, any other code carries the reason it was refused. */
class LiumiExchangeHandler extends AsyncHttpResponseHandler {
	private final LiumiActivity activity;

	LiumiExchangeHandler(LiumiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(byte[] response) {
		activity.dismissProgressDialog();
		try {
			JSONObject answer = new JSONObject(new String(response));
			if (answer.getInt("code") == 0) {
				activity.showSuccessDialog();
			} else {
				activity.showResultDialog(answer.optString("msg"));
			}
		} catch (JSONException e) {
			activity.showResultDialog(e.getMessage());
		}
	}

	@Override
	public void onFailure(Throwable error) {
		activity.dismissProgressDialog();
		activity.showToast("网络连接失败");
	}
}
