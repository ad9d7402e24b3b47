package com.chance.v4.fragment;

import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;

/** Video tab: videos; a tap plays one. */
public class VideoFragment extends TabListFragment {
	@Override
	Intent open(Context context, JSONObject item) {
		return video(context, item);
	}
}
