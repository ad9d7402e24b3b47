package com.privetix.android.activity;

import org.json.JSONArray;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.chance.v4.util.Logger;

import net.hockeyapp.android.UpdateManagerListener;

/**
 * Told by the update check of the main screen or of settings whether a newer version is out; the main screen offers it
 * in UpdateActivityHor, settings keeps it and, when the user asked, offers it.
 */
class UpdateCheckCallback extends UpdateManagerListener {
	private final MainActivity_RadioTab.UpdateCheckFragment fragment;
	private final MySettingsActivity settings;
	private final boolean checking;

	UpdateCheckCallback(MainActivity_RadioTab.UpdateCheckFragment fragment) {
		this.fragment = fragment;
		this.settings = null;
		this.checking = false;
	}

	UpdateCheckCallback(MySettingsActivity settings, boolean checking) {
		this.fragment = null;
		this.settings = settings;
		this.checking = checking;
	}

	@Override
	public void onNoUpdateAvailable() {
		if (settings == null) {
			Logger.d("UpdateCheckCallback", "no update for " + fragment.getTag());
		} else if (checking) {
			Toast.makeText(settings, "已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onUpdateAvailable(JSONArray data, String url) {
		if (settings == null) {
			Activity main = fragment.getActivity();
			if (main != null) {
				main.startActivity(new Intent(main, UpdateActivityHor.class).putExtra("json", data.toString())
						.putExtra("url", url));
			}
			return;
		}
		settings.updateInfo = data;
		settings.apkUrl = url;
		settings.adapter.notifyDataSetChanged();
		if (checking) {
			settings.handler.sendEmptyMessage(settings.msgHasUpdate);
		}
	}
}
