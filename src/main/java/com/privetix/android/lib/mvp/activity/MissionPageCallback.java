/*
 * Handles a further page of the mission log: the list's loading footer is always released, and
 * then a non-empty page is appended or an empty one ends paging.
 */
package com.privetix.android.lib.mvp.activity;

import com.chance.v4.entity.MissionInfo;

import java.util.ArrayList;

class MissionPageCallback extends MissionLoadCallback {

	MissionPageCallback(MyMissionActivity activity) {
		super(activity);
	}

	@Override
	void show(ArrayList<MissionInfo> page) {
		activity.listView.onLoadComplete();
		if (page.isEmpty()) {
			activity.showNoMore();
			return;
		}
		activity.missions.addAll(page);
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(Throwable e) {
		// On failure only the loading state ends, and the list already shown stays.
		activity.listView.onLoadComplete();
	}
}
