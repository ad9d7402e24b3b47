package com.privetix.android.entity;

/** Per-user settings the server gives the app: the header image of the user's pages. */
public class AppConfig {
	public String headImageUrl;
}
