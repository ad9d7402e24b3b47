package com.chance.v4.fragment;

import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;

/** Career tab: a game's careers; a tap opens the career's channel. */
public class CareerFragment extends TabListFragment {
	@Override
	Intent open(Context context, JSONObject item) {
		return channel(context, item);
	}
}
