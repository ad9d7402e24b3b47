package com.privetix.android.lib.mvp.activity;

import com.chance.v4.entity.MissionInfo;
import com.chance.v4.util.HttpManager;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * A page of the task log: the first page on opening replaces the list and offers "collect" when rewards wait; a
 * refresh (MissionRefreshCallback) replaces it too; a next page (MissionPageCallback) is added, or ends the paging
 * when empty.
 */
class MissionLoadCallback extends HttpManager.Callback {

	final MyMissionActivity activity;

	MissionLoadCallback(MyMissionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String body) {
		ArrayList<MissionInfo> page;
		try {
			page = activity.parseMissions(body);
		} catch (JSONException e) {
			onFailure(e);
			return;
		}
		show(page);
	}

	void show(ArrayList<MissionInfo> page) {
		activity.missions = page;
		if (page.isEmpty()) {
			activity.showNoData(true);
			return;
		}
		activity.setupAdapter();
		activity.showContent(true);
		activity.titleBar.setRuleVisibility(activity.hasPendingReward());
	}

	@Override
	public void onFailure(Throwable e) {
		activity.showError(true);
	}
}
