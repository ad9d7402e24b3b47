package com.chance.v4.base;

import com.chance.v4.util.AppState;
import com.umeng.analytics.MobclickAgent;

/** Tells the statistics who is signed in to the earn-coins module (Umeng analytics' profile sign-in). */
public class Tracker {

	private static final Tracker INSTANCE = new Tracker();

	public static Tracker getInstance() {
		return INSTANCE;
	}

	public void onLogin(AppState.UserInfo user, String loginInfo) {
		MobclickAgent.onProfileSignIn(user.bid);
	}

	public void onLogout() {
		MobclickAgent.onProfileSignOff();
	}
}
