/*
 * Fetches the app's init configuration once per start request. It builds the request URL from the
 * application id and app version and downloads the body with HttpUtils. Unless the body is the
 * text "null", its "config" object is parsed into a ConfigEntity and stored on the AppConfig
 * singleton.
 */
package com.privetix.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.ConfigEntity;
import com.chance.v4.util.AppConfig;
import com.chance.v4.util.DeviceInfo;
import com.chance.v4.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AllConfigService extends IntentService {
	
	String tag = "AllConfigService";
	/**
	 * Starts as "null", the same text that onHandleIntent treats as no content.
	 */
	String configContent = "null";
	Runnable fetchRunnable = new ConfigFetchRunnable(this);
	
	String url = null;
	
	public AllConfigService() {
		super("WallDataService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		Log.e(tag, "AllConfigService --> onHandleIntent");
		buildUrl();
		synchronized (configContent) {
			configContent = HttpUtils.getContent(url);
		}
		try {
			Thread.sleep(30L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		synchronized (configContent) {
			if(!"null".equals(configContent)){
				parseConfig(configContent);
			}
		}
	}
	
	void buildUrl(){
		// Built once per service instance; later intents reuse the same URL.
		if(url == null){
			url = "http://m.videosite.example/mobile/apps/appInit_appid-" + PrivetixApplication.appId + "_appver-a" + DeviceInfo.getAppVersion(PrivetixApplication.getInstance()) + ".html";
		}
	}
	
	protected void parseConfig(String content){
		try {
			JSONObject obj = new JSONObject(content);
			// isNull is true both for a missing "config" key and for a JSON null, so either case
			// leaves the current config untouched. A body that is not JSON is caught and only
			// logged.
			if(!obj.isNull("config")){
				obj = obj.optJSONObject("config");
				if(obj != null){
					AppConfig.getInstance().config = new ConfigEntity(obj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
