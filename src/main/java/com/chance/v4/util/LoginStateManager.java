package com.chance.v4.util;

import java.util.Collections;

import org.apache.http.cookie.Cookie;

import android.content.Context;

import com.chance.v4.net.HttpClient2;

/** Brings the web views up to the login the app holds. */
public class LoginStateManager {
	private static final LoginStateManager instance = new LoginStateManager();

	public interface CallbackListener {
		void onSuccess();

		void onFailure(int errorCode);
	}

	public static LoginStateManager getInstance() {
		return instance;
	}

	/** Hands the HTTP client's cookies on to the web views; fails (code -1) when no user is logged in. */
	public void refresh(Context context, CallbackListener listener) {
		if (!LoginManager.getInstance().isLoggedIn()) {
			listener.onFailure(-1);
			return;
		}
		for (Cookie cookie : HttpClient2.getCookies()) {
			CookieSync.sync(context, "http://" + cookie.getDomain(), Collections.singletonList(cookie));
		}
		listener.onSuccess();
	}
}
