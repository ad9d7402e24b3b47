/*
 * Fetches a card's JSON in run, builds a full-screen play intent from the array's first element,
 * and then either starts it on the given activity's UI thread or hands it to the application to
 * show as a push notification. The constructor used chooses the route: one takes an activity, the
 * other the push message's title, content, style and message.
 */
package com.privetix.android.base;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.chance.v4.net.HttpClient2;
import com.chance.v4.push.PushMessage;
import com.chance.v4.util.Logger;
import com.privetix.android.activity.FullScreenVideoPlayActivity;
import com.privetix.android.activity.MainActivity_RadioTab;

/**
 * Loads the card (video) a push message names; the video then plays from a notification, or at once for a screen
 * in front.
 */
public class CardLoadTask implements Runnable {
	private final PrivetixApplication app;
	private final Activity activity;
	private final String url;
	private final Context context;
	private final String title;
	private final String content;
	private final int style;
	private final PushMessage message;

	CardLoadTask(PrivetixApplication app, String url, Context context, String title, String content, int style,
			PushMessage message) {
		// Push route: with no activity set, run ends in a notification.
		this(app, null, url, context, title, content, style, message);
	}

	public CardLoadTask(Activity activity, String url, Context context) {
		// Foreground route: the push fields stay null or zero and are not read, because the
		// activity is set.
		this(null, activity, url, context, null, null, 0, null);
	}

	private CardLoadTask(PrivetixApplication app, Activity activity, String url, Context context, String title,
			String content, int style, PushMessage message) {
		this.app = app;
		this.activity = activity;
		this.url = url;
		this.context = context;
		this.title = title;
		this.content = content;
		this.style = style;
		this.message = message;
	}

	/** The intent that plays the card's video, from the card JSON (an array, the card first). */
	static Intent playIntent(Context context, String json) throws JSONException {
		// Only the array's first object is read; an empty array or a first element that is not an
		// object throws JSONException, which run logs.
		JSONObject card = new JSONArray(json).getJSONObject(0);
		Intent intent = new Intent(context, FullScreenVideoPlayActivity.class);
		intent.putExtra("flv", card.optString("flv"));
		intent.putExtra("title", card.optString("title"));
		intent.putExtra("videoIntroduction", card.optString("introduction"));
		return intent;
	}

	@Override
	public void run() {
		try {
			final Intent intent = playIntent(context, new String(HttpClient2.fetch("GET", url, null), "UTF-8"));
			if (activity != null) {
				// The activity is started through runOnUiThread, because run is meant to execute
				// off the UI thread, where the fetch happens.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.startActivity(intent);
					}
				});
				return;
			}
			// Starting an activity from a context outside any activity needs
			// FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			app.showPushNotification(context, intent, MainActivity_RadioTab.class, title, content, style,
					message);
		} catch (IOException e) {
			// Network and parse failures are only logged; neither a screen nor a notification
			// appears.
			Logger.warn("CardLoadTask", "card not loaded: " + e);
		} catch (JSONException e) {
			Logger.warn("CardLoadTask", "card unreadable: " + e);
		}
	}
}
