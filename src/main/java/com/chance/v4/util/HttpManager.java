package com.chance.v4.util;

import com.chance.v4.http.AsyncHttpResponseHandler;
import com.chance.v4.net.HttpClient2;

import java.nio.charset.Charset;

/** GET requests of the earn-coins module, handed on to the apps' HTTP client; the answer comes as text. */
public class HttpManager {

	/** Told on the main thread: the body of the answer, or why there is none. */
	public abstract static class Callback extends AsyncHttpResponseHandler {
		@Override
		public final void onSuccess(byte[] response) {
			onSuccess(new String(response, Charset.forName("UTF-8")));
		}

		public abstract void onSuccess(String body);

		@Override
		public abstract void onFailure(Throwable error);
	}

	private static final HttpManager INSTANCE = new HttpManager();

	public static HttpManager getInstance() {
		return INSTANCE;
	}

	public void get(String url, Callback callback) {
		HttpClient2.get(url, null, callback);
	}
}
