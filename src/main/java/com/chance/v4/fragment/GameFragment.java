package com.chance.v4.fragment;

import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;

/** Game tab: games; a tap opens the game's channel. */
public class GameFragment extends TabListFragment {
	@Override
	Intent open(Context context, JSONObject item) {
		return channel(context, item);
	}
}
