/*
 * Shows a staggered grid of videos for one author, fetched through a PageLoader whose URL comes
 * from the launching intent: either the given uservideo URL, or a card-info URL built from the
 * author, game and asset ids. onCreate wires the views, action bar and adapter, sets state to 3
 * and starts the first load. Pull-to-refresh, the retry button and the refresh button each set the
 * shared integer state and call load again. loadCallback merges each result into itemList and,
 * with updateViewState and showErrorView, picks whether the loading panel, the grid or the error
 * panel is visible.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.entity.AdItem;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.view.RoundImageView;
import com.chance.v4.adapter.VideoGridAdapter;
import com.chance.v4.data.DataList;
import com.chance.v4.helper.EntryHelper;
import com.chance.v4.imageloader.ImageLoader;
import com.chance.v4.listener.ScrollToTopTouchListener;
import com.chance.v4.net.PageLoader;
import com.chance.v4.util.AppConfig;
import com.chance.v4.util.HttpUtils;
import com.chance.v4.util.Logger;
import com.chance.v4.util.FeatureSwitch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "AuthorActivity";

	ImageView loadingImage;

	LinearLayout adContainer;
	PullToRefreshStaggeredGridView pullToRefreshGrid;
	private StaggeredGridView gridView;
	DataList<VideoInfo> itemList;
	private DataList<AdItem> headerList;
	PageLoader dataLoader;
	private VideoGridAdapter adapter;
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private ImageButton backButton;
	private ImageButton refreshButton;
	private ImageButton searchButton;

	private String authorId;
	private String title;
	private String avatarUrl;

	/**
	 * Load phase read by updateViewState, onClick and loadCallback: 3 is a first or retried load
	 * behind the loading panel, 1 a reload that keeps the grid visible, 2 the error panel shown, 4
	 * items loaded.
	 */
	int state;
	private Button retryButton;
	String videoUrl;
	private Parcelable gridState;
	private RelativeLayout guideLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// All four extras come from getExtras(), so the activity must be started with an extras
		// bundle; a missing key gives a null string.
		authorId = intent.getExtras().getString("bid");
		title = intent.getExtras().getString("title");
		avatarUrl = intent.getExtras().getString("userPic");
		videoUrl = intent.getExtras().getString("uservideo");
		View view = View.inflate(this, R.layout.fragment_base_authoractivity, null);
		initViews(view);
		setContentLayout(view);
		ImageButton goTopBtn = (ImageButton) findViewById(R.id.ibtn_scroll_to_top);
		gridView.setOnTouchListener(new ScrollToTopTouchListener(this, goTopBtn, gridView));

		useDefaultPageName = false;
		pageName = title;

		initActionBar();

		// TextUtils.isEmpty treats a null and an empty uservideo alike, so either falls back to
		// the card-info endpoint.
		if (TextUtils.isEmpty(videoUrl)) {

			String gameId = intent.getExtras().getString("gameid");
			String assetId = intent.getExtras().getString("assetid");
			// Ids are appended as they are, e.g. bid 42, gameid 7 and assetid 9 give CARD_INFO_URL
			// + "&bid=42&gameid=7&assetid=9".
			String url = PrivetixApplication.CARD_INFO_URL + "&bid=" + authorId + "&gameid=" + gameId + "&assetid=" + assetId;
			dataLoader = new PageLoader(url);
		} else {
			Logger.d(TAG, "uservideo == " + videoUrl);
			dataLoader = new PageLoader(videoUrl);
		}

		itemList = new DataList<VideoInfo>();

		// The callback is attached before load() below, so the first response reaches
		// loadCallback.
		dataLoader.setCallback(loadCallback);

		// The adapter holds the same itemList instance that loadCallback fills, so
		// notifyDataSetChanged after addAll is enough to redraw the grid.
		adapter = new VideoGridAdapter(this, itemList, headerList, dataLoader);
		gridView.setAdapter(adapter);

		adapter.setOpenContextMenuListener(new VideoGridAdapter.OpenContextMenuListener() {
			@Override
			public void onOpenContextMenu(VideoInfo ad) {
			}
		});

		adapter.setUpVideoCallback(new VideoGridAdapter.UpVideoCallback() {
			@Override
			public void onUpVideo(String videoId, String gameId) {
			}
		});

		adapter.setAddCollectClickCallback(new VideoGridAdapter.AddCollectClickCallback() {
			@Override
			public void addCollect(String videoId, String gameId) {
			}
		});

		// State 3 with updateViewState(true) shows the loading panel and starts its animation
		// before the first request goes out.
		state = 3;
		updateViewState(true);
		dataLoader.load();

		adContainer = (LinearLayout) findViewById(R.id.AdLinearLayout);
		// 添加广告模块布局
		AppConfig.getInstance().showBanner(this, adContainer);
	}

	private void initActionBar() {
		// Inflate action bar custom view
		LayoutInflater inflater = LayoutInflater.from(this);
		View actionbarView = inflater.inflate(R.layout.actionbar_customview_channel, null);
		backButton = (ImageButton) actionbarView.findViewById(R.id.ibtn_back);
		refreshButton = (ImageButton) actionbarView.findViewById(R.id.ibtn_refresh);
		refreshButton.setBackgroundResource(R.drawable.actionbar_refresh_btn_selector);
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		TextView authorTitle = (TextView) actionbarView.findViewById(R.id.tv_title);
		authorTitle.setText(title);
		searchButton = (ImageButton) actionbarView.findViewById(R.id.ibtn_search);
		searchButton.setOnClickListener(this);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(actionbarView);
	}

	final void showErrorView() {
		loadingLayout.setVisibility(View.GONE);
		pullToRefreshGrid.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		if (guideLayout != null) {
			guideLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Touches views only when state is 3 and does nothing in any other state. True shows the
	 * loading panel and hides grid, error and guide; false reveals grid and guide. Both pass the
	 * flag to the loading-image animation.
	 */
	private void updateViewState(boolean showProgress) {
		switch (state) {
		case 3:
			if (showProgress) {
				loadingLayout.setVisibility(View.VISIBLE);
				pullToRefreshGrid.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				if (guideLayout != null) {
					guideLayout.setVisibility(View.GONE);
				}
			} else {
				loadingLayout.setVisibility(View.GONE);
				pullToRefreshGrid.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
				if (guideLayout != null) {
					guideLayout.setVisibility(View.VISIBLE);
				}
			}
			HttpUtils.setLoadingAnimation(loadingImage, showProgress);
			break;
		default:
			break;
		}
	}

	private void initViews(View view) {
		pullToRefreshGrid = (PullToRefreshStaggeredGridView) view.findViewById(R.id.ptr_staggereGridView_base);
		// Paging, refresh and the scroll listener all act on this refreshable view inside the
		// pull-to-refresh wrapper.
		gridView = pullToRefreshGrid.getRefreshableView();

		loadingLayout = (RelativeLayout) view.findViewById(R.id.network_loading);
		loadingImage = (ImageView) loadingLayout.findViewById(R.id.loading_image);
		errorLayout = (RelativeLayout) view.findViewById(R.id.network_load_error);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(this);
		guideLayout = (RelativeLayout) view.findViewById(R.id.privetix_entry_ll_guid_author_interaction);
		guideLayout.setVisibility(View.VISIBLE);
		RoundImageView authorAvatarIv = (RoundImageView) view.findViewById(R.id.privetix_entry_iv_author_pic);
		authorAvatarIv.bringToFront();
		// avatarUrl is already set here because onCreate reads the extras before calling
		// initViews.
		ImageLoader.getInstance().displayImage(avatarUrl, authorAvatarIv, PrivetixApplication.avatarOptions);
		guideLayout.setOnClickListener(this);
		// One pixel size serves as both the item gap and the left and right padding, so outer and
		// inner gaps match.
		int margin = getResources().getDimensionPixelSize(R.dimen.gridview_item_margin);
		gridView.setItemMargin(margin);
		gridView.setPadding(margin, 0, margin, 0);
		gridView.setSelector(getResources().getDrawable(android.R.color.transparent));

		pullToRefreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
				// Pull-to-refresh uses state 1, so updateViewState leaves the grid on screen
				// instead of swapping in the loading panel.
				state = 1;
				dataLoader.load();
			}
		});

	}

	/**
	 * 接受下一页的信息
	 */
	protected PageLoader.Callback loadCallback = new PageLoader.Callback() {
		// The error panel replaces the grid only when nothing has loaded yet; with items on screen
		// they stay visible. onRefreshComplete runs either way to end the pull indicator.
		@Override
		public void onFailure(int errorCode) {
			if (itemList.size() == 0) {
				state = 2;
				showErrorView();
			}
			pullToRefreshGrid.onRefreshComplete();
		}

		@Override
		public void onSuccess(boolean firstPage, String rowCount, String body) {
			// 判断是否第一页
			if (firstPage) {
				itemList.clear();
			}
			ArrayList<VideoInfo> newitem = parseItems(body);
			if (newitem != null && newitem.size() != 0) {
				itemList.addAll(newitem);
				adapter.notifyDataSetChanged();
				updateViewState(false);
				state = 4;
			} else if (itemList.size() == 0) {
				state = 2;
				showErrorView();
			}
			pullToRefreshGrid.onRefreshComplete();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log(TAG, "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.log(TAG, "onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.log(TAG, "onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.log(TAG, "onDestroy");
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			this.finish();
		} else if (view == retryButton) {
			state = 3;
			updateViewState(true);
			dataLoader.load();
		} else if (view == refreshButton) {

			// Acts only after a successful load (state 4) with a non-empty adapter, so taps during
			// a load are ignored. It reloads as state 1, for which updateViewState(true) leaves
			// the views unchanged.
			if (state == 4) {
				if (adapter.getCount() == 0) {
					return;
				}
				state = 1;
				updateViewState(true);
				dataLoader.load();
			}
		} else if (view == searchButton) {
			if (FeatureSwitch.useNewSearch) {
				startActivity(new Intent(this, SearchKeyWordActivity2.class));
			} else {
				startActivity(new Intent(this, SearchKeyWordActivity.class));
			}
		} else if (view == guideLayout) {
			EntryHelper.onEntryClick(this, "作者个人空间");
		}
	}

	/**
	 * Expects the body to be a JSON array of objects, one VideoInfo per element. It returns null
	 * rather than an empty list for an empty array or unparseable text, and onSuccess treats both
	 * as no items.
	 */
	private ArrayList<VideoInfo> parseItems(String jsonStr) {
		try {
			JSONArray array = new JSONArray(jsonStr);
			if (array != null && array.length() > 0) {
				ArrayList<VideoInfo> newItems = new ArrayList<VideoInfo>(array.length());
				for (int i = 0; i < array.length(); i++) {
					newItems.add(new VideoInfo((JSONObject) array.get(i)));
				}
				return newItems; // 解析网络结果
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * restoreGridState applies whatever grid state was last stored here.
	 */
	public void saveGridState() {
		gridState = gridView.onSaveInstanceState();
	}

	public void restoreGridState() {
		gridView.onRestoreInstanceState(gridState);
	}
}
