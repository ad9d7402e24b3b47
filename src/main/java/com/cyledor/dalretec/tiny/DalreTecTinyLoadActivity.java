/*
 * Launches and runs a game inside this activity, keeping one running game per process through
 * static state. On create it compares the intent's game key with the key already running. The same
 * key just finishes the new instance. A different key finishes the running activity and restarts
 * the process with the new intent. Otherwise it registers itself, passes the channel id and root
 * path to the SDK, lets the subclass build its view, copies intent flags into DalreTecTinySettings
 * and calls runGame. Pause and resume are forwarded to DalreTecTiny.
 */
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
	/**
	 * Key of the game this process is running; static so every new instance of the activity sees
	 * it; null until the first normal launch and cleared when switching games.
	 */
	private static String currentGameKey;
	/**
	 * The activity that started the current game; another game key finishes it.
	 */
	private static Activity runningActivity;
	/**
	 * True when this launch found a game already running (same or other key); isStartFromShortcut
	 * reports it.
	 */
	private boolean startFromShortcut;

	/**
	 * Copies launch extras into DalreTecTinySettings; onCreate calls it after the view hooks and
	 * before runGame, so settings are in place when the game starts.
	 */
	private void applyIntentSettings() {
		Intent intent = getIntent();
		DalreTecTinySettings.setShowGameBackButtonEnabled(intent.getBooleanExtra("dalretec_show_game_back_btn_enabled", false));
		DalreTecTinySettings.setAutoAddShortcutEnabled(intent.getBooleanExtra("dalretec_auto_add_shortcut_enabled", false));

		DalreTecTinySettings.setNetworkStatusPromptEnabled(intent.getBooleanExtra("dalretec_network_status_prompt_enabled", false));
		// Unlike the other flags, this one defaults to true when the extra is absent.
		DalreTecTinySettings.setNetworkStatusPromptForResOnly(intent.getBooleanExtra("dalretec_network_status_prompt_for_res_only", true));
		DalreTecTinySettings.setResourceAutoDownloadInMobileNetwork(intent.getBooleanExtra("dalretec_resource_auto_download_in_mobile_network", false));
		// Each key in this bundle is passed to the setter with its own boolean value.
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
					// A value with no '|', such as "true", leaves music null; "true|null" is also
					// turned into null by the check below.
					String music = split.length > 1 ? split[1] : null;
					if (DalreTecTinyUtils.isEmpty(music) || music.equals("null")) {
						music = null;
					}
					DalreTecTinySettings.setLoadingMusicPlayEnabled(str, Boolean.parseBoolean(split[0]), music);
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
		String gameKey = getIntent().getStringExtra("dalretec_game_key");
		// Relaunch with the running key: the running instance stays and this duplicate closes.
		if (currentGameKey != null && currentGameKey.equals(gameKey)) {
			this.startFromShortcut = true;
			finish();
		} else if (currentGameKey != null && !currentGameKey.equals(gameKey)) {
			this.startFromShortcut = true;
			runningActivity.finish();
			currentGameKey = null;
			Intent intent = getIntent();
			// Flags are set on the intent before it is handed to restartProcess together with this
			// process id.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
			DalreTecTinyUtils.restartProcess(getApplicationContext(), android.os.Process.myPid(), intent);
			runningActivity = null;
		} else {
			// No game running yet: this instance becomes the owner of currentGameKey.
			runningActivity = this;
			currentGameKey = gameKey;
			// Orientation defaults to 0 when the extra is missing.
			setRequestedOrientation(getIntent().getIntExtra("dalretec_game_orientation", 0));
			String channelId = getIntent().getStringExtra("dalretec_channel_id");
			String rootPath = getIntent().getStringExtra("dalretec_root_path");
			DalreTecTiny.setChannelId(channelId);
			DalreTecTiny.setRootPath(rootPath);
			DalreTecTinyHelper.init(this);
			DalreTecTiny.setActivity(this);
			DalreTecTiny.initDalreTecSDK(this);
			startService(new Intent(this, DalreTecTinyRemoteService.class));
			// Hooks run in order before, view, after; a null view leaves the content view unset.
			onCreateViewBefore();
			View view = onCreateView();
			if (view != null) {
				setContentView(view);
			}
			onCreateViewAfter();
			applyIntentSettings();
			// The listener is registered before runGame so download callbacks reach this activity.
			DalreTecTiny.setOnGameDownloadListener(this);
			DalreTecTiny.runGame(this, gameKey, getIntent().getStringExtra("dalretec_custom_game_activity"), getIntent().getParcelableExtra("dalretec_extra_parameters"));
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
