package com.chance.v4.util;

import java.util.List;

import org.apache.http.cookie.Cookie;

import android.content.Context;
import android.webkit.CookieManager;

/** Hands the HTTP client's cookies on to the web views, so that their pages see the login. */
public final class CookieSync {
	private CookieSync() {
	}

	public static void init(Context context) {
		CookieManager.getInstance().setAcceptCookie(true);
	}

	/** True when the server's answer to a login has set its cookies. */
	public static boolean hasLoginCookie(List<Cookie> cookies) {
		return !cookies.isEmpty();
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
