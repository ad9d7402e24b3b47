package com.privetix.android.activity;

import org.json.JSONObject;

import com.chance.v4.http.AsyncHttpResponseHandler;
import com.chance.v4.util.Logger;
import com.privetix.android.entity.SpreadInfo;

/** The promotion page's answer: shown when it has products or banners, the empty state when not, else the error state. */
class SpreadResponseCallback extends AsyncHttpResponseHandler {
	private final SpreadActivity activity;

	SpreadResponseCallback(SpreadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(byte[] response) {
		try {
			SpreadInfo info = new SpreadInfo(new JSONObject(new String(response, "UTF-8")));
			if (info.getProducts().isEmpty() && info.getBanners().isEmpty()) {
				activity.loadingHelper.showEmpty();
				return;
			}
			activity.bindSpreadInfo(info);
			activity.loadingHelper.showContent();
		} catch (Exception e) {
			onFailure(e);
		}
	}

	@Override
	public void onFailure(Throwable error) {
		Logger.warn(activity.logTag, "promotion page not loaded: " + error);
		activity.loadingHelper.showError();
	}
}
