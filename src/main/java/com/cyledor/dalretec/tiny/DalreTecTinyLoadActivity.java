package com.cyledor.dalretec.tiny;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.cyledor.dalretec.tiny.callback.DalreTecGameDownloadListener;

import java.util.Set;

public abstract class DalreTecTinyLoadActivity extends Activity implements DalreTecGameDownloadListener {

	public static final String TAG = "DalreTecTinyLoadActivity";
	private static String currentGameKey;
	private static Activity runningActivity;
	private boolean startFromShortcut;

	private void applyIntentSettings() {
		Intent intent = getIntent();
		DalreTecTinySettings.setShowGameBackButtonEnabled(intent.getBooleanExtra("dalretec_show_game_back_btn_enabled", false));
		DalreTecTinySettings.setAutoAddShortcutEnabled(intent.getBooleanExtra("dalretec_auto_add_shortcut_enabled", false));

		DalreTecTinySettings.setNetworkStatusPromptEnabled(intent.getBooleanExtra("dalretec_network_status_prompt_enabled", false));
		DalreTecTinySettings.setNetworkStatusPromptForResOnly(intent.getBooleanExtra("dalretec_network_status_prompt_for_res_only", true));
		DalreTecTinySettings.setResourceAutoDownloadInMobileNetwork(intent.getBooleanExtra("dalretec_resource_auto_download_in_mobile_network", false));
		Bundle bundleExtra = intent.getBundleExtra("dalretec_loading_bg_show_enabled");
		if (bundleExtra != null) {
			Set<String> keySet = bundleExtra.keySet();
			if (!keySet.isEmpty()) {
				for (String str : keySet) {
					DalreTecTinySettings.setLoadingBgShowEnabled(str, bundleExtra.getBoolean(str));
				}
			}
		}
		bundleExtra = intent.getBundleExtra("dalretec_loading_music_play_enabled");
		if (bundleExtra != null) {
			Set<String> keySet = bundleExtra.keySet();
			if (!keySet.isEmpty()) {
				for (String str : keySet) {
					// value format: "<enabled>|<music>"
					String[] split = bundleExtra.getString(str).split("\\|");
					String str2 = split.length > 1 ? split[1] : null;
					if (DalreTecTinyUtils.isEmpty(str2) || str2.equals("null")) {
						str2 = null;
					}
					DalreTecTinySettings.setLoadingMusicPlayEnabled(str, Boolean.parseBoolean(split[0]), str2);
				}
			}
		}
		DalreTecTinySettings.setGameExitActivity(intent.getBooleanExtra("dalretec_game_exit_activity_enabled", false), intent.getStringExtra("dalretec_game_exit_activity_gamekey"), intent.getBundleExtra("dalretec_game_exit_activity_bundle_extra"));
		DalreTecTinySettings.setAutoAddShortcutEnabled(false);
	}

	public void addShortcut(String str, Bitmap bitmap) {
		DalreTecTinyUtils.addShortcut(this, getIntent(), str, bitmap);
	}

	public boolean isStartFromShortcut() {
		return this.startFromShortcut;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.startFromShortcut = false;
		String stringExtra = getIntent().getStringExtra("dalretec_game_key");
		if (currentGameKey != null && currentGameKey.equals(stringExtra)) {
			this.startFromShortcut = true;
			finish();
		} else if (currentGameKey != null && !currentGameKey.equals(stringExtra)) {
			this.startFromShortcut = true;
			runningActivity.finish();
			currentGameKey = null;
			Intent intent = getIntent();
			intent.addFlags(335544320);
			finish();
			DalreTecTinyUtils.restartProcess(getApplicationContext(), android.os.Process.myPid(), intent);
			runningActivity = null;
		} else {
			runningActivity = this;
			currentGameKey = stringExtra;
			setRequestedOrientation(getIntent().getIntExtra("dalretec_game_orientation", 0));
			String stringExtra2 = getIntent().getStringExtra("dalretec_channel_id");
			String stringExtra3 = getIntent().getStringExtra("dalretec_root_path");
			DalreTecTiny.setChannelId(stringExtra2);
			DalreTecTiny.setRootPath(stringExtra3);
			DalreTecTinyHelper.init(this);
			DalreTecTiny.setActivity(this);
			DalreTecTiny.initDalreTecSDK(this);
			startService(new Intent(this, DalreTecTinyRemoteService.class));
			onCreateViewBefore();
			View onCreateView = onCreateView();
			if (onCreateView != null) {
				setContentView(onCreateView);
			}
			onCreateViewAfter();
			applyIntentSettings();
			DalreTecTiny.setOnGameDownloadListener(this);
			DalreTecTiny.runGame(this, stringExtra, getIntent().getStringExtra("dalretec_custom_game_activity"), (Intent) getIntent().getParcelableExtra("dalretec_extra_parameters"));
		}
	}

	public abstract View onCreateView();

	public void onCreateViewAfter() {
	}

	public void onCreateViewBefore() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		DalreTecTiny.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DalreTecTiny.resume();
	}
}
