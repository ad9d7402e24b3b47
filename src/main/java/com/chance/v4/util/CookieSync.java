package com.chance.v4.util;

import java.util.List;

import org.apache.http.cookie.Cookie;

import android.content.Context;
import android.webkit.CookieManager;

/** Hands the HTTP client's cookies on to the web views, so that their pages see the login. */
public final class CookieSync {
	private CookieSync() {
	}

	public static void sync(Context context, String domain, List<Cookie> cookies) {
		CookieManager manager = CookieManager.getInstance();
		manager.setAcceptCookie(true);
		for (Cookie c : cookies) {
			manager.setCookie(domain, c.getName() + "=" + c.getValue() + "; domain=" + c.getDomain() + "; path=/");
		}
		manager.flush();
	}
}
