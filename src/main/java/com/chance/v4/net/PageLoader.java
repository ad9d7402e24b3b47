package com.chance.v4.net;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import android.content.Context;

import com.chance.v4.http.AsyncHttpResponseHandler;

/**
 * Loads a list URL page by page: {@link #load()} fetches the page the URL names (the first, when it names none),
 * {@link #loadMore()} the next one until a page comes back empty. A URL that names its page ({@code _page-1.html},
 * {@code page=1}) has that number replaced; any other gets {@code page=N} added. {@link #loadMore()} pages on with a
 * {@link Callback}, which tells the first page from the next; a listener takes each answer as it comes, and its screen
 * pages on with {@link #next()} and tells the pages apart with {@link #isFirstPage()}.
 */
public class PageLoader {
	private static final Pattern PAGE = Pattern.compile("(.*page[-=])\\d+");

	/** Told of each page: its body as the server sent it. */
	public interface Callback {
		void onFailure(int errorCode);

		void onSuccess(boolean firstPage, String rowCount, String body);
	}

	/** Told of each page as a JSON array (null when the answer is none). */
	public interface OnLoadListener {
		void onStart();

		void onFinish(JSONArray array);

		void onError(int errorCode);
	}

	private String url;
	private int firstPage;
	private Callback callback;
	private OnLoadListener listener;
	private int page;
	private boolean loading;
	private boolean more = true;

	public PageLoader(String url) {
		setUrl(url);
	}

	/** Loads another list from now on (a new search): from its first page. */
	public void setUrl(String url) {
		this.url = url;
		Matcher m = PAGE.matcher(url);
		firstPage = m.lookingAt() ? Integer.parseInt(url.substring(m.end(1), m.end())) : 1;
		page = 0;
		more = true;
	}

	public PageLoader(Context context, String url) {
		this(url);
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		this.listener = listener;
	}

	/** Loads the URL's page again. */
	public void load() {
		fetch(firstPage);
	}

	/** With a {@link Callback}: the next page (a screen that pages on its own keeps only its listener). */
	public void loadMore() {
		if (callback != null) {
			next();
		}
	}

	/** Loads the page after the last one loaded, unless a load runs or the last page was empty. */
	public void next() {
		if (!loading && more && page > 0) {
			fetch(page + 1);
		}
	}

	/** Whether the page last loaded is the URL's own, the first. */
	public boolean isFirstPage() {
		return page == firstPage;
	}

	public boolean hasMore() {
		return more;
	}

	String pageUrl(int n) {
		Matcher m = PAGE.matcher(url);
		if (m.lookingAt()) {
			return m.group(1) + n + url.substring(m.end());
		}
		return n == firstPage ? url : url + (url.contains("?") ? "&" : "?") + "page=" + n;
	}

	/** How many items a page holds: an array's length, or the lengths of an object's arrays added up. */
	static int count(String body) {
		try {
			Object json = new JSONTokener(body).nextValue();
			if (json instanceof JSONArray) {
				return ((JSONArray) json).length();
			}
			int n = 0;
			if (json instanceof JSONObject) {
				JSONObject o = (JSONObject) json;
				for (java.util.Iterator<String> keys = o.keys(); keys.hasNext();) {
					JSONArray a = o.optJSONArray(keys.next());
					n += a == null ? 0 : a.length();
				}
			}
			return n;
		} catch (JSONException e) {
			return 0;
		}
	}

	/** An answer for a URL this loader no longer holds (a search since replaced) is dropped. */
	private void fetch(final int n) {
		loading = true;
		if (listener != null) {
			listener.onStart();
		}
		final String asked = url;
		HttpClient2.get(pageUrl(n), null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(byte[] response) {
				if (!asked.equals(url)) {
					return;
				}
				loading = false;
				page = n;
				String body = new String(response);
				int rows = count(body);
				more = rows > 0;
				if (callback != null) {
					callback.onSuccess(n == firstPage, String.valueOf(rows), body);
				}
				if (listener != null) {
					JSONArray array = null;
					try {
						array = new JSONArray(body);
					} catch (JSONException e) {
						// not a list: the listener gets none
					}
					listener.onFinish(array);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				if (!asked.equals(url)) {
					return;
				}
				loading = false;
				if (callback != null) {
					callback.onFailure(-1);
				}
				if (listener != null) {
					listener.onError(-1);
				}
			}
		});
	}
}
