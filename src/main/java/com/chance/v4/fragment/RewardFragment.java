package com.chance.v4.fragment;

import org.json.JSONObject;

import com.chance.v4.util.DeviceInfo;
import com.privetix.android.base.PrivetixApplication;

/** The prizes tab: the first page of the store's redeemable items with their prices. */
public class RewardFragment extends CreditsListFragment {
	@Override
	protected void load() {
		loadList("http://m.appsite.example/mobile/apps/jifen_action-getItems_appver-a"
				+ DeviceInfo.getAppVersion(getActivity()) + "_appid-" + PrivetixApplication.appId + "_page-1_rows-30.html");
	}

	@Override
	protected String line(JSONObject entry) {
		return entry.optString("name") + "  " + entry.optInt("price");
	}
}
