/*
 * Works out which settings entry was tapped by comparing its text with string resources: some
 * entries act at once, others open a screen.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.privetix.android.R;
import com.privetix.download.activity.DownloadManagerActivity;

/** Settings' entries: update check, cache clean, complaint, download manager, feedback, about. */
class SettingsItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * The package prefix for screens started by class name.
	 */
	private static final String ACTIVITIES = "com.privetix.android.activity.";
	private final MySettingsActivity activity;

	SettingsItemClickListener(MySettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String item = activity.adapter.getItemText(position);
		Intent intent = new Intent();
		// Matching uses the displayed text, so an entry only works if its text equals the string
		// resource exactly.
		if (item.equals(activity.getString(R.string.check_app_update))) {
			// The update check and cache clean act in place and start no screen.
			activity.checkUpdate(true);
			return;
		} else if (item.equals(activity.getString(R.string.clean_mem))) {
			activity.cleanCache();
			return;
		} else if (item.equals(activity.getString(R.string.no_points_given))) {
			// Screens named only by text fail at startActivity if no activity of that name is
			// declared.
			intent.setClassName(activity, ACTIVITIES + "ComplainActivity2");
		} else if (item.equals(activity.getString(R.string.download_manager))) {
			intent.setClass(activity, DownloadManagerActivity.class);
		} else if (item.equals(activity.getString(R.string.user_feedback))) {
			intent.setClassName(activity, ACTIVITIES + "UmengFeedBackActivity");
		} else {
			intent.setClassName(activity, ACTIVITIES + "NormalWebActivity");
			intent.putExtra("firstUrl", activity.aboutUrl);
			intent.putExtra("title", item);
		}
		activity.startActivity(intent);
	}
}
