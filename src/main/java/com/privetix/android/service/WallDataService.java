/*
 * Loads points-wall configuration and the current points balances. onHandleIntent starts a
 * WallDataRunnable on a new thread when the network is available. handleConfig parses the
 * "android" section into shared PrivetixApplication state: sorted time buckets, rule and
 * description strings, and per-wall settings applied to each wall singleton matched by "adname".
 * When the "third" array has entries, it then fetches the device's points with a synchronous HTTP
 * call, stores them on the application and wall singletons, and broadcasts "updateWallState".
 */
package com.privetix.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.RadioTab;
import com.chance.v4.ads.BeiduoWall;
import com.chance.v4.ads.CacheManager;
import com.chance.v4.ads.DianjoyWall;
import com.chance.v4.ads.DianruWall;
import com.chance.v4.ads.MiidiWall;
import com.chance.v4.ads.WapsWall;
import com.chance.v4.ads.ZuihuiwanWall;
import com.chance.v4.util.DeviceInfo;
import com.chance.v4.net.HttpClient2;
import com.chance.v4.util.HttpUtils;
import com.chance.v4.util.Logger;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分墙的配置及当前积分数据
 */
public class WallDataService extends IntentService {
	
	String tag = "WallDataService";
	
	/**
	 * One runnable instance is shared by every thread started from this service.
	 */
	Runnable fetchRunnable = new WallDataRunnable(this);
	
	public WallDataService() {
		super("WallDataService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		if(HttpClient2.isNetworkAvailable(this)){
			// onHandleIntent returns at once, and the IntentService may stop while this thread is
			// still working.
			new Thread(fetchRunnable).start();
		}
	}
	
	protected void handleConfig(String content){
		if(content != null){
			Log.e(tag, "getConfigContentgetConfigContentgetConfigContent----" + content);
			JSONObject obj = null;
			try {
				obj = new JSONObject(content);
				Logger.debug(tag, "obj == " + obj);
				JSONObject objAndroid = null;
				if(!obj.isNull("android")){
					objAndroid = obj.optJSONObject("android");
				}
				if (objAndroid != null) {
					//解析时间段数组
					if(!objAndroid.isNull("timeBucket")){
						// The list is cleared as soon as the key is present, so a "timeBucket"
						// value that is not an array leaves it empty. Non-object entries are
						// skipped.
						PrivetixApplication.radioTabList.clear();
						JSONArray array = objAndroid.optJSONArray("timeBucket");
						if(array != null){
							JSONObject tmp = null;
							for(int i = 0; i < array.length(); i++){
								tmp = array.optJSONObject(i);
								if(tmp != null){
									PrivetixApplication.radioTabList.add(new RadioTab(tmp));
								}
							}
						}
						// Order is defined by TimeBucketComparator; a single entry needs no sort.
						if(PrivetixApplication.radioTabList.size() > 1){
							Collections.sort(PrivetixApplication.radioTabList, new TimeBucketComparator(this));
						}
					}
					
					// A missing, JSON null or empty rule all become the text "null". The
					// description maps only missing or null to "null", so an empty description
					// stays empty.
					PrivetixApplication.cachedValueA = objAndroid.isNull("rule") ? "null" : objAndroid.optString("rule");
					if("".equals(PrivetixApplication.cachedValueA)){
						PrivetixApplication.cachedValueA = "null";
					}
					PrivetixApplication.cachedValueB = objAndroid.isNull("description") ? "null" : objAndroid.optString("description");
					JSONArray array = objAndroid.isNull("third") ? null : objAndroid.optJSONArray("third");
					Logger.info(tag, "third == " + array);
					if(array != null && array.length() > 0){
						JSONObject tmp = null;
						String tmpAdName = null;
						// A fresh synchronized list replaces the old one, dropping names from an
						// earlier config. An empty or missing "third" array keeps the old list and
						// skips the state fetch.
						PrivetixApplication.blockedNames = Collections.synchronizedList(new ArrayList<String>());
						for(int i = 0; i < array.length(); i++){
							tmp = array.optJSONObject(i);
							// Skipped entries still use up an index, so each wall's index is its
							// position in the original array. The third element gets index 2 even
							// if the first was skipped.
							if(tmp == null || tmp.isNull("adname")){
								continue;
							}
							tmpAdName = tmp.optString("adname");
							Logger.info(tag, "tmpAdName:" + tmpAdName);
							// Names outside this chain are ignored. A repeated name applies its
							// config again, overwrites the index and is added to the list twice.
							if("waps".equals(tmpAdName)){
								WapsWall.getInstance().applyConfig(tmp);
								WapsWall.getInstance().index = i;
								PrivetixApplication.blockedNames.add("waps");
							}else if("youmi".equals(tmpAdName)){
								CacheManager.getInstance().applyConfig(tmp);
								CacheManager.getInstance().index = i;
								PrivetixApplication.blockedNames.add("youmi");
							}else if("dianjoy".equals(tmpAdName)){
								DianjoyWall.getInstance().applyConfig(tmp);
								DianjoyWall.getInstance().index = i;
								PrivetixApplication.blockedNames.add("dianjoy");
							}else if("dianru".equals(tmpAdName)){
								DianruWall.getInstance().applyConfig(tmp);
								DianruWall.getInstance().index = i;
								PrivetixApplication.blockedNames.add("dianru");
							}else if("miidi".equals(tmpAdName)){
								MiidiWall.getInstance().applyConfig(tmp);
								MiidiWall.getInstance().index = i;
								PrivetixApplication.blockedNames.add("miidi");
							} else if ("zuihuiwan".equals(tmpAdName)) {
								ZuihuiwanWall.getInstance().applyConfig(tmp);
								ZuihuiwanWall.getInstance().index = i;
								PrivetixApplication.blockedNames.add("zuihuiwan");
							} else if ("beiduo".equals(tmpAdName)) {
								BeiduoWall.getInstance().applyConfig(tmp);
								BeiduoWall.getInstance().index = i;
								PrivetixApplication.blockedNames.add("beiduo");
							}
						}
						// Runs on the caller's thread only after every entry has been applied.
						// isSplashShown is set after the fetch returns, even if that fetch failed.
						fetchCurrentState();
						PrivetixApplication.isSplashShown = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void fetchCurrentState(){
		String currentStateUrl = buildStateUrl();
		Log.i(tag, "currentStateUrl == " + currentStateUrl);
		String currentStateConfig = HttpUtils.getContent(currentStateUrl);
		parsePointsAndTasks(currentStateConfig);
	}
	
	private String buildStateUrl(){
		// Dashes in the device id are replaced by "x" before it goes into the URL path, so "ab-cd"
		// becomes "abxcd".
		String deviceId = DeviceInfo.getDeviceId(getApplicationContext()).replaceAll("-", "x");
		return "http://m.videosite.example/mobile/apps/jifen_action-get_appType-android_appId-" + PrivetixApplication.appId + "_udid-" + deviceId + ".html";
	}
	
	private void parsePointsAndTasks(String content){
		// Null content does nothing, and a body that is not JSON is caught and logged.
		if(content != null){
			JSONObject obj = null;
			try {
				obj = new JSONObject(content);
				Log.i(tag, "getCurrentPointsAndTaskData == " + obj);
				// Only a response with code 0 updates values. Each field changes only when it is
				// present and not null; otherwise the earlier value stays.
				if(!obj.isNull("code") && (obj.optInt("code") == 0)){
					if (! obj.isNull("jifen")) {
						PrivetixApplication.lastPageIndex = obj.optInt("jifen");
					}
					
					if (! obj.isNull("waps")) {
						WapsWall.getInstance().points = obj.optInt("waps");
					}
					
					if (! obj.isNull("youmi")) {
						CacheManager.getInstance().points = obj.optInt("youmi");
					}
					
					if (! obj.isNull("dianjoy")) {
						DianjoyWall.getInstance().points = obj.optInt("dianjoy");
					}
					
					if (! obj.isNull("beiduo")) {
						BeiduoWall.getInstance().points = obj.optInt("beiduo");
					}
					// Sent only after a code-0 response, once the new values are stored, so
					// listeners read fresh state.
					Intent intent = new Intent();
					intent.setAction("updateWallState");
					sendBroadcast(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}
