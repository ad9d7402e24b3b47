/*
 * Shows a pull-to-refresh list of videos for the user named by the launching intent's "user"
 * extra. onCreate builds the views, the action bar and a PageLoader whose URL ends with that user.
 * On a fresh start it sets loadState to 3, shows the full-screen loading panel and starts a load.
 * After recreation it refills videoList from the Bundle written in onSaveInstanceState and does
 * not hit the network. The adapter receives the same videoList and loader that the loader's
 * callback uses, and loadState selects what showState changes. parseVideos turns a JSON array into
 * VideoInfo items.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.entity.VideoInfo;
import com.chance.v4.adapter.IdolVideoAdapter;
import com.chance.v4.data.DataList;
import com.chance.v4.net.PageLoader;
import com.chance.v4.stats.PageTracker;
import com.chance.v4.util.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 偶像作品列表
 *
 */
public class IdolActivity extends BaseActivity implements
		View.OnClickListener {

	private final static String TAG = "IdolActivity";

	PullToRefreshListView pullRefreshList;
	ListView listView;

	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private ImageButton backButton;
	private ImageButton refreshButton;
	private ImageButton searchButton;
	private Button retryButton;
	
	/**
	 * Created in initLoader, so it stays null until onCreate reaches that call; the adapter and
	 * the click handlers both rely on it.
	 */
	PageLoader dataLoader;
	DataList<VideoInfo> videoList;
	// 1: 刷新中, 3: 首次加载, 4: 空闲
	int loadState = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The page name comes from the action bar title string rather than from the base class
		// default.
		useDefaultPageName = false;
		pageName = getResources().getString(
				R.string.idol_activity_actionbar_title);

		setContentView(R.layout.activity_idol);

		initViews();
		initActionBar();
		initLoader();

		// Only a fresh start fetches data; a recreated activity relies entirely on the list saved
		// in onSaveInstanceState.
		if (null == savedInstanceState) {
			loadState = 3;
			showState(true);
			dataLoader.load();
		} else {
			ArrayList<VideoInfo> videos = savedInstanceState
					.getParcelableArrayList("IdolActivity.mVideoList");
			// Reads the key written in onSaveInstanceState; the loading panel is not shown on this
			// path.
			videoList.addAll(videos);
		}
		// Runs after the list is filled or the first load has started, so the adapter sees the
		// same list the loader callback fills.
		setupAdapter();
	}

	private void setupAdapter() {
		IdolVideoAdapter adapter = new IdolVideoAdapter(
				this, videoList, dataLoader);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		Logger.d(TAG, "onSaveInstanceState");
		// putParcelableArrayList takes an ArrayList, so the items are copied into one under the
		// key that onCreate reads back.
		ArrayList<VideoInfo> videos = new ArrayList<VideoInfo>();
		videos.addAll(videoList);
		outState.putParcelableArrayList("IdolActivity.mVideoList", videos);
	}

	private void initLoader() {
		// The user extra is appended to a fixed prefix, so a user of "abc" gives a URL ending in
		// "user-abc"; the intent must carry extras.
		String url = "http://m.videosite.example/mobile/apps/video_action-idolVideo_user-"
				+ this.getIntent().getExtras().getString("user");
		dataLoader = new PageLoader(this, url);
		videoList = new DataList<VideoInfo>();
		// loadListener was already built by its field initializer, which runs before onCreate.
		dataLoader.setCallback(loadListener);
	}

	private void initViews() {
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.ptr_idol_work_list);
		listView = pullRefreshList.getRefreshableView();

		loadingLayout = (RelativeLayout) findViewById(R.id.network_loading);
		errorLayout = (RelativeLayout) findViewById(R.id.network_load_error);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
		
		retryButton.setOnClickListener(this);

		pullRefreshList.getLoadingLayoutProxy().setReleaseLabel(
				getString(R.string.release_label));
		pullRefreshList.getLoadingLayoutProxy().setRefreshingLabel(
				getString(R.string.refreshing_label));
		// 设置加载更多时的提示文本
		pullRefreshList
				.getLoadingLayoutProxy(false, true)
				.setPullLabel(
						getString(R.string.footer_views_pull_label));
		pullRefreshList
				.setOnRefreshListener(new IdolRefreshListener(
						this));
	}

	private void initActionBar() {
		View actionbar = LayoutInflater.from(this).inflate(
				R.layout.actionbar_customview_channel, null);

		backButton = (ImageButton) actionbar.findViewById(R.id.ibtn_back);
		refreshButton = (ImageButton) actionbar.findViewById(R.id.ibtn_refresh);
		searchButton = (ImageButton) actionbar.findViewById(R.id.ibtn_search);

		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		TextView title = (TextView) actionbar.findViewById(R.id.tv_title);
		title.setText(getString(R.string.idol_activity_actionbar_title));

		ActionBar actionBar = getSupportActionBar();
		// With only DISPLAY_SHOW_CUSTOM, the home icon and the default title are hidden, so just
		// the inflated view shows.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(actionbar,
				new com.actionbarsherlock.app.ActionBar.LayoutParams(
						com.actionbarsherlock.app.ActionBar.LayoutParams.MATCH_PARENT,
						com.actionbarsherlock.app.ActionBar.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Field initialization happens at construction, so this exists before initLoader registers it.
	 */
	protected PageLoader.Callback loadListener = new IdolLoadListener(this);

	final void showError() {
		loadingLayout.setVisibility(View.GONE);
		pullRefreshList.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	void showState(boolean loading) {

		switch (loadState) {
		case 1:
			// 刷新中：旋转刷新按钮
			if (loading) {
				// Repeats forever until showState(false) is called in state 1 and clears it.
				refreshButton.startAnimation(createRotateAnimation());
			} else {
				refreshButton.clearAnimation();
			}
			break;
		case 3:
			// 首次加载：显示加载页
			if (loading) {
				loadingLayout.setVisibility(View.VISIBLE);
				pullRefreshList.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
			} else {
				loadingLayout.setVisibility(View.GONE);
				pullRefreshList.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.d(TAG, "onResume");
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.d(TAG, "onPause");
		PageTracker.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			break;
		case R.id.ibtn_search:
			startActivity(new Intent(this, SearchKeyWordActivity.class));
			break;
		case R.id.ibtn_refresh:
			// State 1 keeps the list on screen and only spins the refresh button, whereas retry
			// uses state 3 to bring back the loading panel over the error panel.
			loadState = 1;
			showState(true);
			dataLoader.load();
			break;
		case R.id.ibtn_more2:
			openOptionsMenu();
			break;
		case R.id.btn_retry:
			loadState = 3;
			showState(true);
			dataLoader.load();
			break;
		default:
			break;
		}
	}

	/**
	 * 创建旋转动画
	 */
	private Animation createRotateAnimation() {

		// One full turn about the view's centre (0.5 of its own width and height), taking 1000 ms
		// per repeat; the linear interpolator keeps the speed even, so repeats join without
		// easing.
		RotateAnimation rotate = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		LinearInterpolator lir = new LinearInterpolator();
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(lir);
		return rotate;
	}
	
	/**
	 * 解析返回数据
	 */
	ArrayList<VideoInfo> parseVideos(JSONArray data) {
		try {
			// A null or empty array gives null rather than an empty list, and a JSONException also
			// gives null, so callers get either every item or null.
			if (null == data || data.length() <= 0)
				return null;
			ArrayList<VideoInfo> videos = new ArrayList<VideoInfo>(
					data.length());
			for (int i = 0; i < data.length(); i++) {
				JSONObject object = (JSONObject) data.get(i);
				VideoInfo item = new VideoInfo(object);
				videos.add(item);
			}
			return videos;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
