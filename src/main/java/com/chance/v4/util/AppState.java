package com.chance.v4.util;

/**
 * State of the earn-coins module shared by its screens: the app it was opened for, the signed-in user and
 * the texts it keeps between screens.
 */
public class AppState {

	/** The signed-in user of the module. */
	public static class UserInfo {
		public String bid;
		public String account;
		public String coinCount = "0";
	}

	public static String appId;
	public static UserInfo userInfo;
	/** What the login answered (the account record saved by UserInfoStore). */
	public static String loginInfo;
	/** When set, the loader does not fetch the make-money pages. */
	public static boolean skipMoneyPages;
	/** The rules text once loaded. */
	public static String cachedContent = "";

	/** The make-money pages the loader fetches, as the games server sent them. */
	public static String moneyPage1;
	public static String moneyPage2;

	public static boolean isLoggedIn() {
		return userInfo != null && userInfo.bid != null;
	}
}
