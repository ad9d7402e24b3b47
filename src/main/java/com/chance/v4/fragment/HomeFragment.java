package com.chance.v4.fragment;

import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;

import com.privetix.android.lib.mvp.activity.GameDetailActivity;

/**
 * Home tab: recommended videos, a tap plays one; as the earn-coins module's home (no tabInfo), the games the games
 * server recommends, a tap opens the game's detail.
 */
public class HomeFragment extends TabListFragment {
	@Override
	Intent open(Context context, JSONObject item) {
		if (getArguments() == null) {
			return new Intent(context, GameDetailActivity.class).putExtra("appId", item.optString("appId"));
		}
		return video(context, item);
	}

	@Override
	String defaultUrl() {
		return "http://m.games.example/play/apps/index_ver-a1.0.0.html";
	}
}
