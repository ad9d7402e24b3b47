/*
 * Shows a hero's videos in a pull-to-refresh staggered grid, fed by a PageLoader whose JSON pages
 * are parsed into VideoInfo items. The loader's listener drives the screen. The first load shows
 * the loading panel, a successful page fills dataList and attaches the adapter on first use, and a
 * failure with nothing on screen shows the error panel with a retry button. Leaving the screen
 * starts a one-hour timer, and if it fires before the next resume, resuming reloads the list. A
 * banner is placed into AdLinearLayout through AppConfig.
 */
package com.privetix.android.activity;

import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.entity.AdItem;
import com.privetix.android.entity.HeroInfo;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.view.TitleBarView;
import com.chance.v4.adapter.HeroGridAdapter;
import com.chance.v4.listener.ScrollToTopTouchListener;
import com.chance.v4.data.DataList;
import com.chance.v4.net.PageLoader;
import com.chance.v4.util.AppConfig;
import com.chance.v4.util.DeviceInfo;
import com.chance.v4.util.HttpUtils;
import com.chance.v4.util.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeroActivity extends BaseActivity implements OnClickListener {
	private static final String TAG = "HeroActivity";
	/**
	 * Only STATE_LOADING changes panels in updateViewState. The other states just record progress
	 * for onResume.
	 */
	private static final int STATE_REFRESH = 1;
	private static final int STATE_LOADING = 3;
	private static final int STATE_LOAD_FINISHED = 4;
	ImageView loadingImage;
	PullToRefreshStaggeredGridView refreshView;
	private StaggeredGridView gridView;
	DataList<VideoInfo> dataList;
	private DataList<AdItem> itemList;
	PageLoader loader;
	private HeroGridAdapter adapter;
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	int state;
	private Button retryButton;
	/**
	 * Set from the Timer thread by ExpireTask and read in onResume on the main thread.
	 */
	private boolean expired;
	private Timer refreshTimer;
	private Parcelable gridState;
	HeroInfo heroInfo = null;
	private LinearLayout adContainer = null;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout v = (RelativeLayout) View.inflate(this,
				R.layout.fragment_base_channel_activity, null);
		bindViews(v);
		setContentLayout(v);
		ImageButton scrollToTopB = (ImageButton) findViewById(R.id.ibtn_scroll_to_top);
		gridView.setOnTouchListener(new ScrollToTopTouchListener(this, scrollToTopB,
				gridView));
		heroInfo = (HeroInfo) this.getIntent().getParcelableExtra("HeroInfo");
		// Rebuilds the list URL from heroInfo.url, which must contain "appver"; otherwise
		// lastIndexOf returns -1 and substring throws. Everything from the last "appver" on is
		// replaced. For example, x_appver-a1.0_page-3.html becomes x_appver-a2.0_page-1.html when
		// the app version is 2.0.
		String url = heroInfo.url.substring(0,
				heroInfo.url.lastIndexOf("appver"))
				+ "appver-a" + DeviceInfo.getAppVersion(this) + "_page-1" + ".html";
		useDefaultPageName = false;
		pageName = heroInfo.title;
		{
			initActionBar();
		}

		itemList = new DataList<AdItem>();
		loader = new PageLoader(url);
		dataList = new DataList<VideoInfo>();

		loader.setOnLoadListener(loadListener);
		// The loading panel is shown before load(), so the first successful response finds state
		// STATE_LOADING and hides the panel again.
		state = STATE_LOADING;
		updateViewState(true);
		loader.load();
		adContainer = (LinearLayout) this.findViewById(R.id.AdLinearLayout);
		AppConfig.getInstance().showBanner(this, adContainer);
	}

	private void initActionBar() {
		TitleBarView titleBar = new TitleBarView(this);
		titleBar.setTitle(heroInfo.title);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setCustomView(titleBar);
	}

	/**
	 * Hides the loading panel and the grid and shows the error panel with its retry button. Used
	 * when a load leaves nothing to display.
	 */
	final void showLoadingState() {
		loadingLayout.setVisibility(View.GONE);
		refreshView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	private void updateViewState(boolean doShow) {

		switch (state) {

		case STATE_LOADING:
			if (doShow) {
				loadingLayout.setVisibility(View.VISIBLE);
				refreshView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
			} else {
				loadingLayout.setVisibility(View.GONE);
				refreshView.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
			}
			// Starts or stops the loading image's animation in step with the panel.
			HttpUtils.setLoadingAnimation(loadingImage, doShow);
			break;
		default:
			break;
		}
	}

	private void bindViews(RelativeLayout root) {
		refreshView = (PullToRefreshStaggeredGridView) root
				.findViewById(R.id.ptr_staggereGridView_base);
		gridView = (StaggeredGridView) refreshView.getRefreshableView();
		loadingLayout = (RelativeLayout) root
				.findViewById(R.id.network_loading);
		loadingImage = (ImageView) loadingLayout
				.findViewById(R.id.loading_image);
		errorLayout = (RelativeLayout) root
				.findViewById(R.id.network_load_error);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(this);

		int margin = getResources().getDimensionPixelSize(
				R.dimen.gridview_item_margin);
		gridView.setItemMargin(margin);
		gridView.setPadding(margin, 0, margin, 0);
		gridView.setSelector(getResources().getDrawable(
				android.R.color.transparent));
		refreshView
				.setOnRefreshListener(new OnRefreshListener<StaggeredGridView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<StaggeredGridView> refreshView) {
						// Pull-to-refresh calls load() without changing state, so the panels stay
						// as they are and only the refresh spinner shows.
						loader.load();
					}
				});
	}

	protected PageLoader.OnLoadListener loadListener = new PageLoader.OnLoadListener() {

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish(JSONArray jsonarray) {
			// A null array only ends the pull-to-refresh spinner and leaves state unchanged.
			if (jsonarray == null) {
				refreshView.onRefreshComplete();
				return;
			}
			ArrayList<VideoInfo> videoInfos = null;
			videoInfos = parseItems(jsonarray);
			// parseItems returns null for an empty or malformed page. The error panel appears only
			// when nothing has been shown yet, so existing items stay visible.
			if (videoInfos == null) {
				state = STATE_LOAD_FINISHED;
				if (dataList.size() <= 0) {
					showLoadingState();
				}
				refreshView.onRefreshComplete();
				return;
			}
			// A first-page result replaces the list, as after pull-to-refresh or an expiry reload.
			// Other pages are appended.
			if (loader.isFirstPage()) {
				dataList.clear();
			}
			dataList.addAll(videoInfos);
			setupAdapter();
			adapter.notifyDataSetChanged();
			refreshView.onRefreshComplete();
			// Runs before state changes, so it hides the loading panel only when this was the
			// initial or retry load.
			updateViewState(false);
			state = STATE_LOAD_FINISHED;
			return;
		}

		@Override
		public void onError(int errorCode) {
			// Same rule as for an empty page: the error panel appears only if the grid has no
			// items.
			if (dataList.size() <= 0) {
				showLoadingState();
			}
			refreshView.onRefreshComplete();
		}

	};

	@Override
	public void onClick(View v) {
		if (v == retryButton) {
			state = STATE_LOADING;
			updateViewState(true);
			loader.load();
		}
	}

	private class ExpireTask extends TimerTask {

		@Override
		public void run() {
			expired = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.log(TAG, "onResume");
		// Resuming within the hour cancels the pending expiry, so the list is kept as it is.
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		if (expired) {
			// expired stays true while a load is still running, so the check repeats on a later
			// resume once loading has finished. A finished but empty list clears the flag without
			// reloading.
			if (state == STATE_LOAD_FINISHED) {
				if (adapter != null && adapter.getCount() != 0) {
					state = STATE_REFRESH;
					loader.load();
				}
				expired = false;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.log(TAG, "onPause");
	};

	@Override
	public void onStop() {
		super.onStop();
		Logger.log(TAG, "onStop");
		refreshTimer = new Timer();
		// 3600000 ms is one hour. Each stop schedules the task on a new Timer.
		refreshTimer.schedule(new ExpireTask(), 3600000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		Logger.log(TAG, "onStop");
	}

	/**
	 * Returns null rather than an empty list when items is null or empty, or when a JSONException
	 * occurs. Callers treat null as an empty page.
	 */
	private ArrayList<VideoInfo> parseItems(JSONArray items) {
		try {
			if (items != null && items.length() > 0) {
				ArrayList<VideoInfo> itemList = new ArrayList<VideoInfo>(
						items.length());
				for (int i = 0; i < items.length(); i++) {
					itemList.add(new VideoInfo((JSONObject) items.get(i)));
				}
				return itemList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	final void setupAdapter() {
		// The adapter is created once, on the first successful page, around the shared dataList,
		// so later pages only need notifyDataSetChanged.
		if (gridView.getAdapter() == null) {
			adapter = new HeroGridAdapter(this, dataList, itemList,
					loader);
			adapter.setOnThumbClickListener(new HeroGridAdapter.OnStaggerThumbClickListener() {

				@Override
				public void onThumbClick(VideoInfo videoInfo, View mask) {
					HeroGridAdapter.play(HeroActivity.this, videoInfo);
				}
			});
			gridView.setAdapter(adapter);
		}
	}

	/**
	 * Keeps the grid's scroll position in gridState for restoreScrollState to apply later.
	 */
	public void saveScrollState() {
		gridState = gridView.onSaveInstanceState();
	}

	public void restoreScrollState() {
		gridView.onRestoreInstanceState(gridState);
	}
}
