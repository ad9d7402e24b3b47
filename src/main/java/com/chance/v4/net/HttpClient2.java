package com.chance.v4.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.chance.v4.http.AsyncHttpResponseHandler;
import com.chance.v4.request.RequestParams;

/**
 * The apps' HTTP client: requests run on a background pool, their handler is told on the main thread; cookies the
 * servers set are kept and sent back, as a browser does.
 */
public final class HttpClient2 {
	private static final int TIMEOUT = 10 * 1000;
	private static final ExecutorService pool = Executors.newCachedThreadPool();
	private static final CookieManager cookies = new CookieManager();
	private static final Handler main = new Handler(Looper.getMainLooper());

	private HttpClient2() {
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		request("GET", getUrlWithQueryString(url, params), null, handler);
	}

	/** The URL with the parameters as its query. */
	public static String getUrlWithQueryString(String url, RequestParams params) {
		String query = params == null ? "" : params.encode();
		return query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		request("POST", url, params == null ? "" : params.encode(), handler);
	}

	/**
	 * Cancels the requests a screen started for itself. Requests here are started for no screen (as with a client
	 * whose get has no context), so none are cancelled and their handlers are still told.
	 */
	public static void cancelRequests(Context context, boolean mayInterruptIfRunning) {
	}

	/** A handler told only whether the request succeeded, with the body or the error. */
	public abstract static class HttpCallback extends AsyncHttpResponseHandler {
		public abstract void onPv(boolean isSuccess, Object obj);

		@Override
		public void onSuccess(byte[] response) {
			onPv(true, response);
		}

		@Override
		public void onFailure(Throwable error) {
			onPv(false, error);
		}
	}

	/** The cookies the servers have set so far. */
	public static List<Cookie> getCookies() {
		List<Cookie> list = new ArrayList<Cookie>();
		for (HttpCookie c : cookies.getCookieStore().getCookies()) {
			BasicClientCookie cookie = new BasicClientCookie(c.getName(), c.getValue());
			cookie.setDomain(c.getDomain());
			cookie.setPath(c.getPath());
			list.add(cookie);
		}
		return list;
	}

	/** The token a comment is posted with: the MD5 of the login cookies b, at and t with the app's salt, "@V2". */
	public static String getToken() {
		String b = "";
		String at = "";
		String t = "";
		for (HttpCookie c : cookies.getCookieStore().getCookies()) {
			if ("b".equals(c.getName())) {
				b = c.getValue();
			} else if ("at".equals(c.getName())) {
				at = c.getValue();
			} else if ("t".equals(c.getName())) {
				t = c.getValue();
			}
		}
		return com.chance.v4.util.Md5Utils.md5((b + at + t + "YOUR_TOKEN_SALT").getBytes()) + "@V2";
	}

	public static void clearCookies() {
		cookies.getCookieStore().removeAll();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static void request(final String method, final String url, final String form,
			final AsyncHttpResponseHandler handler) {
		if (handler != null) {
			handler.onStart();
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final byte[] body = fetch(method, url, form);
					deliver(handler, body, null);
				} catch (IOException e) {
					deliver(handler, null, e);
				} catch (RuntimeException e) {
					deliver(handler, null, e);
				}
			}
		});
	}

	private static void deliver(final AsyncHttpResponseHandler handler, final byte[] body, final Throwable error) {
		if (handler == null) {
			return;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					handler.onSuccess(body);
				} else {
					handler.onFailure(error);
				}
			}
		});
	}

	/** Runs one request on the calling thread and returns the body of a 2xx answer. */
	public static byte[] fetch(String method, String url, String form) throws IOException {
		URI uri = URI.create(url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method);
			for (Map.Entry<String, List<String>> h : cookies.get(uri, Collections.<String, List<String>>emptyMap())
					.entrySet()) {
				for (String v : h.getValue()) {
					conn.addRequestProperty(h.getKey(), v);
				}
			}
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			cookies.put(uri, conn.getHeaderFields());
			if (status / 100 != 2) {
				throw new IOException("HTTP " + status + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
