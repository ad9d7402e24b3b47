package com.chance.v4.fragment;

import org.json.JSONObject;

import com.chance.v4.util.DeviceInfo;

/** The records tab: this device's exchanges, with the points each cost. */
public class ExchangeRecordFragment extends CreditsListFragment {
	@Override
	protected void load() {
		loadList("http://m.appsite.example/mobile/apps/jifen_action-getRecords_udid-"
				+ DeviceInfo.getDeviceId(getActivity()).replaceAll("-", "x") + ".html");
	}

	@Override
	protected String line(JSONObject entry) {
		return entry.optString("time") + "  " + entry.optString("name") + "  -" + entry.optInt("price");
	}
}
