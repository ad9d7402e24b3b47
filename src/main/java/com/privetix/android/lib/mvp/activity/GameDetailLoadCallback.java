/*
 * Parses the detail answer into the activity's appInfo, items and extraItems. It then sorts both
 * lists and calls onDataLoaded. Failure moves the screen to state 200.
 */
package com.privetix.android.lib.mvp.activity;

import com.chance.v4.util.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

/** The detail page's answer: the game ("app"), its tasks and its notes, each list in order. */
class GameDetailLoadCallback extends HttpManager.Callback {

	private final GameDetailActivity activity;

	GameDetailLoadCallback(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String body) {
		try {
			// All three parses share one try, so any JSON error skips sorting and onDataLoaded.
			// Fields already assigned before the error stay set.
			JSONObject obj = new JSONObject(body);
			activity.appInfo = activity.parseAppInfo(obj);
			activity.items = activity.parseList(obj, "tasks");
			activity.extraItems = activity.parseList(obj, "notes");
		} catch (JSONException e) {
			onFailure(e);
			return;
		}
		activity.sortList(activity.items);
		activity.sortList(activity.extraItems);
		activity.onDataLoaded();
	}

	@Override
	public void onFailure(Throwable e) {
		// Message 200 goes through the activity's handler, which switches the screen to its failed
		// state.
		activity.handler.sendEmptyMessage(200);
	}
}
