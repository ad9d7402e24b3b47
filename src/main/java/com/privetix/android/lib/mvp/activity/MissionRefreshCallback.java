/*
 * Handles a pull-to-refresh answer: the refresh header always closes with the current time, and a
 * parsed page then replaces the list through the base callback.
 */
package com.privetix.android.lib.mvp.activity;

import com.chance.v4.entity.MissionInfo;
import com.chance.v4.util.CommonUtils;

import java.util.ArrayList;

class MissionRefreshCallback extends MissionLoadCallback {

	MissionRefreshCallback(MyMissionActivity activity) {
		super(activity);
	}

	@Override
	void show(ArrayList<MissionInfo> page) {
		// The header closes before super.show so that it also closes when the page is empty.
		activity.listView.refreshComplete(CommonUtils.getCurrentTime());
		super.show(page);
	}

	@Override
	public void onFailure(Throwable e) {
		activity.listView.refreshComplete(CommonUtils.getCurrentTime());
	}
}
