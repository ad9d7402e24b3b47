/*
 * Shows the detail screen for the app whose id arrives in the launching intent's "appId" extra.
 * onCreate inflates the layout, wires the views and title bar, starts a GET request built from the
 * app id and the device id, and posts MSG_LOAD to the handler. The response goes to
 * GameDetailLoadCallback, which holds this activity. parseAppInfo and parseList turn JSON into an
 * AppDetail and GameDetailItem lists, and sortList reorders such a list in place. onDataLoaded
 * posts MSG_SHOW_DATA, sets the title and binds the adapter. The package-visible setters toggle
 * the loading, error and list layouts one at a time, and the reload button repeats the load
 * sequence.
 */
package com.privetix.android.lib.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.android.lib.mvp.R;
import com.chance.v4.adapter.GameDetailAdapter;
import com.chance.v4.base.BaseActivity;
import com.chance.v4.model.AppDetail;
import com.chance.v4.model.GameDetailItem;
import com.chance.v4.util.DeviceUtils;
import com.chance.v4.util.HttpManager;
import com.chance.v4.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameDetailActivity extends BaseActivity implements
		View.OnClickListener {

	protected static final String LOG_TAG = "GameDetailActivity2";
	/**
	 * Holds the same object as detailListView once initViews runs, so setListVisible hides or
	 * shows the list itself.
	 */
	private View listContainer;
	private View loadingLayout;
	private RelativeLayout loadingInfoLayout;
	private RelativeLayout loadingErrorLayout;
	private Button reloadButton;
	private ListView detailListView;
	/**
	 * Kept only so onClick can pass it back to loadAppDetail, which does not read it.
	 */
	private Bundle savedState;
	AppDetail appInfo;

	List<GameDetailItem> items;
	List<GameDetailItem> extraItems;

	private String appId;
	private View placeholderView;
	View playLayout;
	private Button playButton;
	LinearLayout linearLayout;
	
	/**
	 * Message codes for the handler: MSG_LOAD is posted in onCreate and on reload, and
	 * MSG_SHOW_DATA is posted from onDataLoaded.
	 */
	private final int MSG_LOAD = 100;
	private final int MSG_RETRY = 200;
	private final int MSG_SHOW_DATA = 300;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedState = savedInstanceState;
		setContentView(R.layout.activity_game_detail);
		// Must run before any load step, because the visibility setters and onDataLoaded
		// dereference the view fields it assigns.
		initViews();
		setupActionBar();
		this.loadAppDetail(savedInstanceState);
		handler.sendEmptyMessage(MSG_LOAD);
	}
	
	/**
	 * Field initializers run when the activity is constructed, so the handler already exists when
	 * onCreate uses it, even though it is declared below.
	 */
	Handler handler = new GameDetailHandler(this);

	private void loadAppDetail(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// If the extra is missing, appId is null and string concatenation puts the text "null"
		// into the request URL.
		appId = intent.getStringExtra("appId");
		String url = buildDetailUrl();
		HttpManager.getInstance().get(url,
				new GameDetailLoadCallback(this));
	}

	protected void onDataLoaded() {
		handler.sendEmptyMessage(MSG_SHOW_DATA);
		// appInfo is null when parseAppInfo failed; the title then keeps its old text, but the
		// adapter still receives the null value.
		if (appInfo != null) {
			titleBar.setTitle(appInfo.getName());
		}
		GameDetailAdapter adapter = new GameDetailAdapter(appInfo, this, items, extraItems);
		detailListView.setAdapter(adapter);
		detailListView.setOnScrollListener(new GameDetailScrollListener(this));
	}

	/**
	 * A null list is ignored; otherwise the caller's own list is reordered by
	 * GameDetailItemComparator.
	 */
	protected void sortList(List<GameDetailItem> list) {
		if (list != null) {
			Collections.sort(list, new GameDetailItemComparator(this));
		}
	}

	/**
	 * Never returns null. A missing array name or a bad element stops parsing and returns the
	 * items read so far; for example, if the second of three elements is not JSON, a one-item list
	 * comes back.
	 */
	protected List<GameDetailItem> parseList(JSONObject obj, String arrayName) {
		List<GameDetailItem> items = new ArrayList<GameDetailItem>();
		try {
			final JSONArray array = obj.getJSONArray(arrayName);
			Logger.d(LOG_TAG, "array:" + array.toString());

			JSONObject object;
			GameDetailItem item;
			for (int i = 0; i < array.length(); i++) {
				// Each element is read as a string and parsed again, so it may be a JSON object or
				// a string holding one.
				object = new JSONObject(array.getString(i));
				item = new GameDetailItem(object);
				if (item != null) {
					items.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}

	private String buildDetailUrl() {
		// appId and the device id are appended as-is, with no URL encoding.
		String url = "http://m.app-portal.example/zuihuiwan/apps/app.php?action=detail&appId="
				+ appId
				+ "&deviceId="
				+ DeviceUtils.getDeviceId(this);
		return url;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void initViews() {
		loadingLayout = findViewById(R.id.loading_layout);
		loadingInfoLayout = (RelativeLayout) findViewById(R.id.rl_data_loading_info);
		loadingErrorLayout = (RelativeLayout) findViewById(R.id.rl_data_loading_error);
		reloadButton = (Button) findViewById(R.id.btn_data_reload);

		detailListView = (ListView) findViewById(R.id.pslv_game_detail);
		listContainer = detailListView;
		
		playLayout = findViewById(R.id.btn_play_layout);
		playButton = (Button) findViewById(R.id.btn_game_detail_play);
		// The play button has its own listener class, while the reload button goes through this
		// activity's onClick.
		playButton.setOnClickListener(new GamePlayClickListener(this));
		reloadButton.setOnClickListener(this);
	}

	private void setupActionBar() {
		titleBar.setRuleVisibility(false);
		titleBar.setHomeVisibility(true);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_data_reload) {
			// Posts MSG_LOAD again before reissuing the same request, as onCreate does.
			handler.sendEmptyMessage(MSG_LOAD);
			loadAppDetail(savedState);
		}
	}

	/**
	 * Returns null if the "app" key is missing or its value does not parse as a JSON object.
	 */
	AppDetail parseAppInfo(JSONObject object) {
		AppDetail info = null;
		try {
			String string = object.getString("app");
			if (string != null) {
				JSONObject obj = new JSONObject(string);
				info = new AppDetail(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Touches only the error layout; callers must set the loading and list layouts themselves.
	 */
	void setErrorVisible(boolean show) {
		if (show) {
			loadingErrorLayout.setVisibility(View.VISIBLE);
		} else {
			loadingErrorLayout.setVisibility(View.GONE);
		}
	}

	final void setListVisible(boolean show) {
		if (show) {
			listContainer.setVisibility(View.VISIBLE);
		} else {
			listContainer.setVisibility(View.GONE);
		}
	}

	final void setLoadingVisible(boolean show) {
		if (show) {
			loadingInfoLayout.setVisibility(View.VISIBLE);
		} else {
			loadingInfoLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Groups the views of one detail row.
	 */
	class ItemHolder {
		ImageView icon;
		TextView title;
		TextView subtitle;
		TextView summary;
		TextView detail;
		TextView extra;
	}
}
