/*
 * Restores a login automatically. If preferences record a login within the last seven days, it
 * reads the stored account and password digest and posts them to the login endpoint with a
 * LoginCallback. The other methods write the login record to the same preferences file, derive a
 * membership level from a cookie, request extra user data and sync cookies.
 */
package com.privetix.android.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.chance.v4.request.RequestParams;
import com.chance.v4.net.HttpClient2;
import com.chance.v4.util.CookieSync;
import com.chance.v4.util.DeviceInfo;
import com.chance.v4.util.Logger;
import com.chance.v4.util.Md5Utils;

import org.apache.http.cookie.Cookie;

public class LoginService extends IntentService {
	
	String tag = "LoginService";
	
	public LoginService() {
		super("LoginService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// This code will be run on worker thread here.
		Log.e(tag, "onHandleIntent");
		// All login data lives in a private preferences file named after the package, the same
		// file recordAccountToSharedPrefs writes.
		SharedPreferences preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		boolean isLoginedLastTime = preferences.getBoolean("is_logined_last_time", false);
		long lastLoginTime = preferences.getLong("last_login_time", 0L);
		// Seven days is 604,800,000 ms. A missing time defaults to 0, so the difference is huge
		// and the check fails.
		boolean loginedInAWeek = ((System.currentTimeMillis() - lastLoginTime) < 1000L * 60 * 60 * 24 * 7);
		Log.e(tag, "isLoginedLastTime == " + isLoginedLastTime);
		Log.e(tag, "loginedInAWeek == " + loginedInAWeek);
		// Both the flag and a recent login time are required before the stored credentials are
		// used.
		if (loginedInAWeek && isLoginedLastTime) {
			Log.e(tag, "fffffffffffffffffffffffffffffffffffffffffffff");
			String account = preferences.getString("login_account", "");
			String pwd_md5 = preferences.getString("login_password", "");
			login(account, pwd_md5);
		}
	}
	
	/**
	 * Writes the flag, account, current time and digest in one commit; these are the keys
	 * onHandleIntent reads on the next run.
	 */
	protected void recordAccountToSharedPrefs(Context context, String account, String pwd_md5){
		Log.e(tag, "recordAccountToSharePre");
		SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = preferences.edit();
		prefsEditor.putBoolean("is_logined_last_time", true);
		prefsEditor.putString("login_account", account)
			.putLong("last_login_time", System.currentTimeMillis())
				.putString("login_password", pwd_md5)
					.commit();
	}
	
	private void login(final String account, final String pwd_md5){
		Log.e(tag, "login");
		Log.e(tag, "account == " + account);
		RequestParams params = new RequestParams();
		params.put("user", account);
		// The stored value is passed through Md5Utils.md5 again, so the server receives a digest
		// of the stored string.
		params.put("password", Md5Utils.md5(pwd_md5.getBytes()));
		Log.e(tag, "login 1");
		HttpClient2.post("http://m.videosite.example/login.php?action=login&comouterTime=1&keeplogin=1", params, new LoginCallback(this, account, pwd_md5));
	}
	
	protected String getVipLevel(Context context){
		String result = "0";							//默认的非会员等级
		Log.e(tag, "getVipLevel");
		// Only the first cookie named "wvp" is examined, and its last character becomes the level;
		// a value ending in "3" yields "3". An empty value or no such cookie leaves "0".
		for(Cookie cookie : HttpClient2.getCookies()){
			if(cookie.getName().equals("wvp")){
				String value = cookie.getValue();
				if (value != null && value.length() > 0) {
					result = "" + value.charAt(value.length() - 1);
				}
				break;
			}
		}
		return result;
	}
	
	protected void requestUserExtraInfo(Context context, final String account, final String bid, final String pwd_md5){
		Log.e(tag, "requestUserExtraInfo");
		String url = "http://www.videosite.example/mobile/apps/home_action-numdata_bid-" + bid + "_appver-a" + DeviceInfo.getAppVersion(context) + ".html";
		Logger.debug(tag, "bid == " + bid);
		Logger.debug(tag, url);
		// The response goes to ExtraInfoCallback, not back to the caller.
		HttpClient2.get(url, null, new ExtraInfoCallback(this));
	}
	
	protected void syncCookies(Context context, String jsessionId){
		CookieSync.sync(context, jsessionId, HttpClient2.getCookies());
	}
	
}
