/*
 * Saves each successful body in the app's private preferences under
 * FETCHED_CONTENT_IN_GAMEACTIVITY plus the channel key, then parses it into the grid. A failure
 * shows the error view only when loadMode is 3. Both paths end the refresh and set loadMode to 4.
 */
package com.privetix.android.activity;

import android.content.Context;

import com.chance.v4.net.PageLoader;

/** The game channel's answer: kept as the channel's cache for the next visit, then shown. */
class GameLoadListener implements PageLoader.Callback {
	private final GameActivity activity;

	GameLoadListener(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(boolean firstPage, String rowCount, String body) {
		activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit()
				.putString("FETCHED_CONTENT_IN_GAMEACTIVITY" + activity.channelKey, body).commit();
		activity.parseContent(body);
		activity.refreshLayout.onRefreshComplete();
		activity.loadMode = 4;
	}

	@Override
	public void onFailure(int errorCode) {
		activity.refreshLayout.onRefreshComplete();
		if (activity.loadMode == 3) {
			activity.showErrorView();
		}
		activity.loadMode = 4;
	}
}
