package com.chance.v4.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.privetix.android.entity.AdInfo;

/** What a tap on an ad does, for ads that are not app downloads: opens the ad's page. */
public class AdActionHandler {
	private final AdInfo ad;

	public AdActionHandler(AdInfo ad) {
		this.ad = ad;
	}

	public void handle(Activity activity) {
		if (!TextUtils.isEmpty(ad.link)) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.link)));
		}
	}
}
