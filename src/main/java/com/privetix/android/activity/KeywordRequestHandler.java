/*
 * Parses the hot-keyword response into the search screen's shared keywords list, then refreshes
 * the list and hides loading. A parse failure shows the error state instead, and any words added
 * before it stay in the list.
 */
package com.privetix.android.activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.chance.v4.http.AsyncHttpResponseHandler;

/** The hot keywords (a JSON array of words, or of {keyword}): added after the configured ones, once each. */
class KeywordRequestHandler extends AsyncHttpResponseHandler {
	private final SearchKeyWordActivity2 activity;

	KeywordRequestHandler(SearchKeyWordActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(byte[] response) {
		try {
			JSONArray words = new JSONArray(new String(response, "UTF-8"));
			for (int i = 0; i < words.length(); i++) {
				Object word = words.get(i);
				// A JSONObject entry without "keyword" yields an empty string from optString,
				// which the next check skips.
				String keyword = word instanceof JSONObject ? ((JSONObject) word).optString("keyword") : word.toString();
				// contains scans the whole list, so a word that is already configured or repeated
				// is added only once; for example, ["a","a"] adds "a" once.
				if (!keyword.isEmpty() && !activity.keywords.contains(keyword)) {
					activity.keywords.add(keyword);
				}
			}
		} catch (JSONException | java.io.UnsupportedEncodingException e) {
			activity.showError();
			return;
		}
		activity.refreshKeywordList();
		activity.showLoading(false);
	}

	@Override
	public void onFailure(Throwable error) {
		activity.showError();
	}
}
