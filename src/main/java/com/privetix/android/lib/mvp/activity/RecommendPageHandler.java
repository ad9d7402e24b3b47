package com.privetix.android.lib.mvp.activity;

import com.chance.v4.util.AppState;
import com.chance.v4.util.HttpManager;

import org.json.JSONArray;
import org.json.JSONException;

/** The home page's answer: kept for the home tab once it is a list, then the loader checks whether all are in. */
class RecommendPageHandler extends HttpManager.Callback {

	final DataLoaderActivity activity;

	RecommendPageHandler(DataLoaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String body) {
		try {
			new JSONArray(body);
			keep(body);
		} catch (JSONException e) {
			// not a page: asked again in the next round
		}
		activity.openMainIfReady();
	}

	@Override
	public void onFailure(Throwable e) {
		activity.openMainIfReady();
	}

	void keep(String page) {
		AppState.recommendPage = page;
		activity.recommendLoadState = 1;
	}
}
