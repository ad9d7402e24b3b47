package com.privetix.android.activity;

import android.view.View;

import com.chance.v4.util.AdActionHandler;
import com.privetix.android.entity.AdInfo;

/** A tap on the ad that matches the search opens the ad's page. */
class MatchingAdClickListener implements View.OnClickListener {
	private final SearchResultActivity2 activity;
	private final AdInfo ad;

	MatchingAdClickListener(SearchResultActivity2 activity, AdInfo ad) {
		this.activity = activity;
		this.ad = ad;
	}

	@Override
	public void onClick(View v) {
		new AdActionHandler(ad).handle(activity);
	}
}
