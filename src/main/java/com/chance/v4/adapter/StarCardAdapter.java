package com.chance.v4.adapter;

import android.app.Activity;

import com.privetix.android.adapter.CommonGridAdapter;
import com.privetix.android.entity.StarInfo;

/** The grid of a star's page: one cell, the star's page for the app ("?from=android"). */
public class StarCardAdapter extends CommonGridAdapter {
	public StarCardAdapter(Activity activity, StarInfo starInfo) {
		super(activity, starInfo.getUrl() + "?from=android");
	}
}
