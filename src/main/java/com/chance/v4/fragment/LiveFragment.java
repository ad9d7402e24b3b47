package com.chance.v4.fragment;

import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;

/** Live tab: live shows; a tap plays the show. */
public class LiveFragment extends TabListFragment {
	@Override
	Intent open(Context context, JSONObject item) {
		return video(context, item);
	}
}
