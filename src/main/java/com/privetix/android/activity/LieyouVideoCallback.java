/*
 * Hides the portal's loading view on any answer. It then reads the response as a JSON array of
 * cards and plays the "flv" address of the first card; an empty array plays nothing.
 */
package com.privetix.android.activity;

import org.json.JSONArray;
import org.json.JSONException;

import com.chance.v4.http.AsyncHttpResponseHandler;

/** The card of a video the page asked for: its video plays full screen. */
class LieyouVideoCallback extends AsyncHttpResponseHandler {
	private final LieyouActivity activity;

	LieyouVideoCallback(LieyouActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(byte[] response) {
		activity.setLoadingVisible(false);
		try {
			JSONArray cards = new JSONArray(new String(response));
			if (cards.length() > 0) {
				activity.playVideo(cards.getJSONObject(0).getString("flv"));
			}
		} catch (JSONException e) {
			// A malformed body or a first card without "flv" ends up here, so nothing plays and no
			// error is shown.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error) {
		activity.setLoadingVisible(false);
	}
}
