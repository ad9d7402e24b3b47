package com.chance.v4.fragment;

import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;

/** Featured home tab: featured videos; a tap plays one. */
public class FeatureHomeFragment extends TabListFragment {
	@Override
	Intent open(Context context, JSONObject item) {
		return video(context, item);
	}
}
