package com.privetix.android.lib.mvp.activity;

import com.chance.v4.util.HttpManager;

import org.json.JSONArray;
import org.json.JSONException;

/** The home page's answer: done once it is a list; then the loader checks whether all pages are in. */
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
		activity.recommendLoadState = 1;
	}
}
