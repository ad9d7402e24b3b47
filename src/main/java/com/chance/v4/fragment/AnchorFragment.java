package com.chance.v4.fragment;

import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;

/** Anchor tab: anchors; a tap opens the anchor's page. */
public class AnchorFragment extends TabListFragment {
	@Override
	Intent open(Context context, JSONObject item) {
		return author(context, item);
	}
}
