package com.privetix.android.view;

import android.app.Activity;
import android.view.View;

import com.chance.v4.util.AdActionHandler;

/** A tap on an ad card's image does what its ad says. */
class AdClickListener implements View.OnClickListener {
	private final AdView1 view;

	AdClickListener(AdView1 view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		new AdActionHandler(view.adInfo).handle((Activity) view.context);
	}
}
