/*
 * Shows the videos behind one GanhuoInfo entry in a pull-to-refresh staggered grid, with a banner
 * ad and a floating view. onCreate builds the page-1 URL from the entry's URL, shows the spinner
 * in loadMode 3 and starts the PageLoader, with GanhuoLoadListener as its callback. onStop starts
 * a one-hour Timer whose ResumeTask sets resumeRefresh. onResume cancels that timer and reloads in
 * mode 1 only if the flag is set, loadMode is 4 and the adapter holds items.
 */
package com.privetix.android.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.entity.AdItem;
import com.privetix.android.entity.GanhuoInfo;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.view.DaFeiJiFloatView;
import com.privetix.android.view.TitleBarView;
import com.chance.v4.adapter.VideoGridAdapter;
import com.chance.v4.data.DataList;
import com.chance.v4.listener.ScrollToTopTouchListener;
import com.chance.v4.net.PageLoader;
import com.chance.v4.util.AppConfig;
import com.chance.v4.util.DeviceInfo;
import com.chance.v4.util.HttpUtils;
import com.chance.v4.util.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GanhuoActivity extends BaseActivity implements View.OnClickListener {
	private StaggeredGridView gridView;
	DataList<VideoInfo> videoList;
	DataList<AdItem> focusList;
	PageLoader pageLoader;
	VideoGridAdapter adapter;

	private Parcelable savedListState;
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	ImageView loadingImage;
	PullToRefreshStaggeredGridView refreshLayout;

	private final static String TAG = "GanhuoActivity";
	GanhuoInfo ganhuoInfo = null;

	private LinearLayout adLayout = null;

	int loadMode;
	private Button retryButton;
	
	DaFeiJiFloatView floatView;

	protected PageLoader.Callback pageListener = new GanhuoLoadListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout rootView = (RelativeLayout) View.inflate(this,
				R.layout.fragment_base_channel_activity, null);
		initViews(rootView);
		setContentLayout(rootView);
		ImageButton ibtn_scroll_to_top = (ImageButton) findViewById(R.id.ibtn_scroll_to_top);
		ScrollToTopTouchListener touchListener = new ScrollToTopTouchListener(
				this, ibtn_scroll_to_top, gridView);
		gridView.setOnTouchListener(touchListener);
		// Throws if the intent has no GanhuoInfo extra, because getUrl is called on the result.
		ganhuoInfo = getIntent().getParcelableExtra("GanhuoInfo");
		String url = ganhuoInfo.getUrl();
		// Everything before the last "appver" is kept, followed by "appver-a", the version name
		// and "_page-1.html"; a URL without "appver" makes substring throw.
		url = url.substring(0, url.lastIndexOf("appver")) + "appver-a"
				+ DeviceInfo.getVersionName(this) + "_page-1.html";
		useDefaultPageName = false;
		pageName = ganhuoInfo.getTitle();
		setupActionBar();
		focusList = new DataList<AdItem>();
		pageLoader = new PageLoader(url);
		videoList = new DataList<VideoInfo>();
		pageLoader.setCallback(pageListener);
		loadMode = 3;
		updateLoadingState(true);
		pageLoader.load();
		adLayout = (LinearLayout) findViewById(R.id.AdLinearLayout);
		AppConfig.getInstance().showBanner(this, adLayout);
		floatView = (DaFeiJiFloatView) rootView.findViewById(R.id.dafeiji_moving);
	}

	private void setupActionBar() {
		TitleBarView tb = new TitleBarView(this);
		tb.setTitle(ganhuoInfo.getTitle());
		tb.setVersion("3");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(tb);
	}

	final void showErrorView() {
		loadingLayout.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Only mode 3 swaps the spinner and the grid and toggles the loading animation; other modes
	 * leave the layouts untouched.
	 */
	void updateLoadingState(boolean showLoading) {
		switch (loadMode) {
		case 3:
			if (showLoading) {
				loadingLayout.setVisibility(View.VISIBLE);
				refreshLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
			} else {
				loadingLayout.setVisibility(View.GONE);
				refreshLayout.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
			}
			HttpUtils.setLoadingAnimation(loadingImage, showLoading);
			break;
		default:
			break;
		}
	}

	private void initViews(RelativeLayout rootView) {
		refreshLayout = (PullToRefreshStaggeredGridView) rootView
				.findViewById(R.id.ptr_staggereGridView_base);
		gridView = refreshLayout.getRefreshableView();
		loadingLayout = (RelativeLayout) rootView
				.findViewById(R.id.network_loading);
		loadingImage = (ImageView) loadingLayout
				.findViewById(R.id.loading_image);
		errorLayout = (RelativeLayout) rootView
				.findViewById(R.id.network_load_error);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(this);
		int margin = getResources().getDimensionPixelSize(
				R.dimen.gridview_item_margin);
		gridView.setItemMargin(margin);
		gridView.setPadding(margin, 0, margin, 0);
		gridView.setSelector(getResources().getDrawable(
				android.R.color.transparent));
		refreshLayout.setOnRefreshListener(new GanhuoRefreshListener(this));
	}

	@Override
	public void onClick(View v) {
		// Retry restarts a full load in mode 3 with the spinner shown.
		if (v == retryButton) {
			loadMode = 3;
			updateLoadingState(true);
			pageLoader.load();
		}
	}

	/**
	 * Set on the Timer's thread once the activity has stayed stopped for an hour; read and cleared
	 * in onResume.
	 */
	private boolean resumeRefresh;
	/**
	 * A new Timer is created in each onStop and cancelled in onResume and onDestroy.
	 */
	private Timer resumeTimer;

	@Override
	public void onResume() {
		super.onResume();
		Logger.info(TAG, "onResume");
		// Cancelling here stops a pending countdown, so coming back within the hour leaves
		// resumeRefresh false.
		if (resumeTimer != null)
			resumeTimer.cancel();
		// The flag is cleared whether or not a reload happens, so one expired countdown triggers
		// at most one reload.
		if (resumeRefresh && loadMode == 4) {
			if (adapter != null && adapter.getCount() != 0) {
				loadMode = 1;
				pageLoader.load();
			}
			resumeRefresh = false;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.info(TAG, "onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.info(TAG, "onStop");
		resumeTimer = new Timer();
		// 3600000 ms is one hour.
		resumeTimer.schedule(new ResumeTask(), 3600000L);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (resumeTimer != null)
			resumeTimer.cancel();
		Logger.info(TAG, "onStop");
	}

	/**
	 * Returns null for a null or empty array, and also when any element fails to parse, which
	 * discards the items built so far. Each element must be a JSONObject, or the cast throws
	 * ClassCastException.
	 */
	ArrayList<VideoInfo> parseVideos(JSONArray videosArray) {
		try {
			if (videosArray != null && videosArray.length() > 0) {
				ArrayList<VideoInfo> moreVideos = new ArrayList<VideoInfo>(videosArray.length());
				for (int i = 0; i < videosArray.length(); i++) {
					VideoInfo temp = new VideoInfo(
							(JSONObject) videosArray.get(i));
					moreVideos.add(temp);
				}
				return moreVideos;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only the first call builds the adapter; this adapter gets no stick list and only an item
	 * click listener.
	 */
	final void setupAdapter() {
		if (gridView.getAdapter() == null) {
			adapter = new VideoGridAdapter(this, videoList, focusList,
					pageLoader);
			adapter.setItemClickListener(new GanhuoAdapterListener(this));
			gridView.setAdapter(adapter);
		}
	}

	public void saveListState() {
		savedListState = gridView.onSaveInstanceState();
	}

	public void restoreListState() {
		gridView.onRestoreInstanceState(savedListState);
	}

	/**
	 * Runs on the Timer's background thread and only raises the flag; the reload itself waits for
	 * onResume.
	 */
	private class ResumeTask extends TimerTask {

		@Override
		public void run() {
			resumeRefresh = true;
		}
	}

}
