/*
 * Builds the user extra-data URL from the intent's "bid" extra and the app version and issues a
 * GET whose response goes to ExtraInfoCallback. A missing bid is concatenated as the text "null".
 */
package com.privetix.android.service;

import android.app.IntentService;
import android.content.Intent;

import com.chance.v4.net.HttpClient2;
import com.chance.v4.util.DeviceInfo;

public class RequestUserExtraInfoService extends IntentService {
	
	String tag = "RequestUserExtraInfoService";
	
	public RequestUserExtraInfoService() {
		super("RequestUserExtraInfoService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		String url = "http://www.videosite.example/mobile/apps/home_action-numdata_bid-" + intent.getStringExtra("bid") + "_appver-a" + DeviceInfo.getAppVersion(this) + ".html";
		HttpClient2.get(url, null, new ExtraInfoCallback(this));
	}

}
