package com.chance.v4.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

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

	/** Keeps a page's cookies ("a=1; b=2") for its domain until the given date, so that they outlast the session. */
	public static void saveCookie(String cookieString, String domain, Date expires) {
		if (cookieString == null) {
			return;
		}
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		CookieManager manager = CookieManager.getInstance();
		for (String cookie : cookieString.split(";")) {
			manager.setCookie(domain, cookie.trim() + "; domain=" + domain + "; path=/; expires=" + format.format(expires));
		}
		manager.flush();
	}
}
