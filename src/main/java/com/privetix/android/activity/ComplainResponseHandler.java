/*
 * Ends a complaint submission. The progress bar hides on every outcome, the server's msg is
 * toasted, and only code 0 finishes the form.
 */
package com.privetix.android.activity;

import org.json.JSONException;
import org.json.JSONObject;

import android.view.View;
import android.widget.Toast;

import com.chance.v4.http.AsyncHttpResponseHandler;
import com.privetix.android.R;

/** The server's answer to a complaint: its message is shown, and an accepted complaint closes the form. */
class ComplainResponseHandler extends AsyncHttpResponseHandler {
	private final ComplainActivity2 activity;

	ComplainResponseHandler(ComplainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(byte[] response) {
		activity.progressBar.setVisibility(View.GONE);
		try {
			JSONObject answer = new JSONObject(new String(response));
			Toast.makeText(activity, answer.optString("msg"), Toast.LENGTH_SHORT).show();
			// Any other code leaves the form open.
			if (answer.getInt("code") == 0) {
				activity.finish();
			}
		} catch (JSONException e) {
			// A body that isn't JSON, or that has no integer code, falls through to the generic
			// failure toast. When msg was readable but code was not, both toasts appear.
			onFailure(e);
		}
	}

	@Override
	public void onFailure(Throwable error) {
		activity.progressBar.setVisibility(View.GONE);
		Toast.makeText(activity, R.string.complain_failed, Toast.LENGTH_SHORT).show();
	}
}
