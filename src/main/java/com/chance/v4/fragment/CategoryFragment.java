package com.chance.v4.fragment;

import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;

/** Category tab: categories; a tap opens the category's channel. */
public class CategoryFragment extends TabListFragment {
	@Override
	Intent open(Context context, JSONObject item) {
		return channel(context, item);
	}
}
