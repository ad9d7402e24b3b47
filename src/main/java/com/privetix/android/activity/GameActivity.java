/*
 * Shows one game channel as a pull-to-refresh staggered grid of videos, with focus ads and stick
 * entries passed to the same adapter. onCreate builds a page URL from the channel's URL, shows any
 * JSON stored in shared preferences under a per-channel key, then starts the PageLoader.
 * parseContent takes fetched JSON and fills the same three DataLists. The integer loadMode, set
 * before each load, decides whether old videos are dropped, whether a toast appears and whether
 * the loading, grid and error layouts are switched. The adapter is created on the first
 * setupAdapter call, and later loads only change the lists it holds.
 */
package com.privetix.android.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.entity.AdItem;
import com.privetix.android.entity.ChannelInfo;
import com.privetix.android.entity.StickInfo;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.view.TitleBarView;
import com.chance.v4.adapter.VideoGridAdapter;
import com.chance.v4.data.DataList;
import com.chance.v4.listener.ScrollToTopTouchListener;
import com.chance.v4.net.PageLoader;
import com.chance.v4.util.DeviceInfo;
import com.chance.v4.util.HttpUtils;
import com.chance.v4.util.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends BaseActivity implements View.OnClickListener {
	protected StaggeredGridView gridView;
	protected DataList<VideoInfo> videoList;
	protected DataList<AdItem> focusList;
	protected DataList<StickInfo> stickList;
	protected PageLoader pageLoader;
	protected VideoGridAdapter adapter = null;
	protected int channelType;
	protected String pageUrl;
	/**
	 * 1, 3 and 4 have their own branches in parseContent, 0 changes the first-load split, and
	 * updateLoadingState reacts only to 3.
	 */
	public int loadMode;
	ImageView loadingImage;
	PullToRefreshStaggeredGridView refreshLayout;
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private Button retryButton;

	/**
	 * Non-null only between reading a non-empty, parseable cache and the first setupAdapter call,
	 * which uses it to attach a FirstLoadCallback.
	 */
	String cachedContent = null;
	/**
	 * Keeps the cached text as read at start, even after cachedContent is cleared.
	 */
	String lastContent = null;
	private static final String TAG = "GameActivity";
	
	String channelKey = "";
	/**
	 * Parsed videos held back from videoList after a first-time or cached load; parseContent
	 * clears it before each fresh result in modes 1, 3 and 4.
	 */
	ArrayList<VideoInfo> videos = new ArrayList<VideoInfo>();
	
	private Parcelable savedListState;

	public void saveListState() {
		savedListState = gridView.onSaveInstanceState();
	}

	public void restoreListState() {
		gridView.onRestoreInstanceState(savedListState);
	}

	protected PageLoader.Callback pageListener = new GameLoadListener(this);

	final int refreshDelay = 3000;
	final int messageId = 9999;
	Handler handler = new GameHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws if the intent carries no extras, and the next line throws if no ChannelInfo is
		// stored under this key.
		ChannelInfo channelInfo = (ChannelInfo) getIntent().getExtras().getParcelable(
				"choutiInfo");
		channelType =Integer.valueOf(channelInfo.type);
		channelKey = channelInfo.key;
		focusList = new DataList<AdItem>();
		stickList = new DataList<StickInfo>();
		videoList = new DataList<VideoInfo>();
		// Keeps everything before the last "appver" and then appends "appver-a", the version name
		// and "_page-1.html", so a URL ending "_appver-i9_page-3.html" always points to page 1. A
		// URL without "appver" makes lastIndexOf return -1 and substring throw.
		pageUrl = channelInfo.url.substring(0, channelInfo.url.lastIndexOf("appver"));
		pageUrl = pageUrl + "appver-a" + DeviceInfo.getVersionName(this)
				+ "_page-1.html";
		setupActionBar();

		RelativeLayout layout = (RelativeLayout) View
				.inflate(this, R.layout.fragment_base, null);
		initViews(layout);
		setContentLayout(layout);
		useDefaultPageName = false;
		pageName = "GameActivity_"+channelInfo.key;
		pageLoader = new PageLoader(pageUrl);
		pageLoader.setCallback(pageListener);
		// Needs the grid (initViews) and the loader, both of which the cached content's adapter uses.
		loadCachedContent();
		
		// An adapter exists here only if the cache held parseable JSON. In that case the cached
		// grid stays visible in mode 4 while the network load runs; otherwise mode 3 shows the
		// spinner in place of the grid.
		if(gridView.getAdapter() == null){
			loadMode = 3;
			updateLoadingState(true);
		}else{
			loadMode = 4;
		}
		
		pageLoader.load();
	}
	
	/**
	 * Parses a JSON page whose "video", "focus" and "stick" arrays may each be missing or null.
	 */
	protected void parseContent(String content) {
		try {
			JSONObject obj = new JSONObject(content);
			Logger.debug(TAG, "obj == " + obj);
			JSONArray videoData = obj.isNull("video") ? null : obj
					.getJSONArray("video");
			JSONArray focusData = obj.isNull("focus") ? null : obj
					.getJSONArray("focus");
			JSONArray stickData = obj.isNull("stick") ? null : obj
					.getJSONArray("stick");
			// Stick and focus lists are replaced only when the new data is non-empty, so an empty
			// or missing array keeps what was shown before.
			if (stickData != null && stickData.length() > 0) {
				ArrayList<StickInfo> sticks = HttpUtils.parseSticks(stickData);
				if (sticks != null && sticks.size() > 0) {
					stickList.clear();
					stickList.addAll(sticks);
				}

			}
			ArrayList<AdItem> ads = HttpUtils.parseFocus(focusData);
			if (ads != null && ads.size() > 0) {
				focusList.clear();
				focusList.addAll(ads);
			}

			int loadingMoreCount = 6;
			ArrayList<VideoInfo> videoItems = HttpUtils
					.parseVideos(videoData);
			
			if (videoItems != null && videoItems.size() > 0) {
				// Modes 1, 3 and 4 replace both the held-back and shown videos. Any other mode
				// leaves videoList as it is, and new items are appended to it.
				if (loadMode == 1) {
					videos.clear();
					videos.addAll(videoItems);
					videoList.clear();
					Toast.makeText(this,
							getResources().getString(R.string.refresh_success),
							Toast.LENGTH_SHORT).show();
				} else if (loadMode == 3) {
					videos.clear();
					videos.addAll(videoItems);
					videoList.clear();
				} else if (loadMode == 4) {// 取缓存
					videos.clear();
					videos.addAll(videoItems);
					videoList.clear();

				}
				// on a first load only a few items are shown, the rest stay in videos
				if (isFirstTimeLoad() && videos.size() > 0) {
					// Fewer than 12 items are all shown. With 12 or more and a mode other than 0,
					// the first 6 go to the grid and the rest wait in videos: for example, 30
					// items give 6 shown and 24 held back. In mode 0 with 12 or more items,
					// nothing is added.
					if (videoItems.size() < 12) {
						videoList.addAll(videoItems);
						videos.clear();
					} else if (loadMode != 0) {
						ArrayList<VideoInfo> temp = new ArrayList<VideoInfo>();
						for (int i = 0; i < loadingMoreCount; i++) {
							temp.add(videos.get(i));
						}
						videoList.addAll(temp);
						videos.removeAll(temp);
					}
				} else {
					// After the first load, every new item is shown at once.
					videoList.addAll(videoItems);
					videos.clear();
				}
			}
			// setupAdapter builds the adapter only if none is set yet, and updateLoadingState
			// hides the spinner only in mode 3. A JSONException skips both calls, leaving the
			// layouts as they were.
			setupAdapter();
			updateLoadingState(false);
		} catch (JSONException jsonException) {
			jsonException.printStackTrace();
		}
	}

	/**
	 * The body runs only while the grid has no adapter. The FirstLoadCallback is attached only
	 * when the adapter is built from cached content, and clearing cachedContent afterwards keeps
	 * it from being attached again.
	 */
	void setupAdapter() {
		Logger.debug(TAG, "setAdapter");
		if (gridView.getAdapter() == null) {
			adapter = new VideoGridAdapter(this, videoList, focusList,
					stickList, pageLoader);
			adapter.setItemClickListener(new GameItemClickListener(this));
			adapter.setItemLongClickListener(new GameItemLongClickListener(this));
			adapter.setScrollListener(new GameScrollListener(this));
			if (cachedContent != null) {
				adapter.setFirstLoadCallback(new FirstLoadCallback(this));				
				cachedContent = null;
			}
			adapter.setHeaderEnabled(true);
			gridView.setAdapter(adapter);
		}
	}

	/**
	 * Hides both the spinner and the grid, leaving only the retry view.
	 */
	final void showErrorView() {
		loadingLayout.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Reads from the preferences file named after the package and returns null when the key is
	 * absent.
	 */
	public String readPref(Context from, String key) {
		String value = null;
		SharedPreferences sp = from.getSharedPreferences(from.getPackageName(),
				Context.MODE_PRIVATE);
		value = sp.getString(key, null);
		return value;
	}

	private void loadCachedContent() {
		// The key carries the channel key, so each channel restores its own last content.
		cachedContent = readPref(this, "FETCHED_CONTENT_IN_GAMEACTIVITY"+channelKey);
		lastContent = cachedContent;
		boolean isFirstTimeLoad = TextUtils.isEmpty(cachedContent);
		
		try {
			if (!isFirstTimeLoad) {
				JSONObject obj = new JSONObject(cachedContent);
				JSONArray videoData = obj.isNull("video") ? null : obj
						.getJSONArray("video");
				JSONArray focusData = obj.isNull("focus") ? null : obj
						.getJSONArray("focus");
				JSONArray stickData = obj.isNull("stick") ? null : obj
						.getJSONArray("stick");
				if (stickData != null && stickData.length() > 0) {
					ArrayList<StickInfo> sticks = HttpUtils.parseSticks(stickData);
					if (sticks != null && sticks.size() > 0) {
						stickList.clear();
						stickList.addAll(sticks);
					}

				}
				ArrayList<AdItem> ads = HttpUtils.parseFocus(focusData);
				if (ads != null && ads.size() > 0) {
					focusList.clear();
					focusList.addAll(ads);
				}

				ArrayList<VideoInfo> videoItems = HttpUtils
						.parseVideos(videoData);
				if (videoItems != null && videoItems.size() > 0) {
					videoList.clear();
					// Above 50 items, count is half the size, so the branch below is taken: the
					// first 20 are shown and the rest wait in videos. For example, 60 items give
					// 20 shown and 40 held. At 50 or fewer items, all are shown.
					int count = videoItems.size() > 50 ? videoItems.size() / 2
							: videoItems.size();
					if (videoItems.size() > count) {
						videos.clear();
						videos.addAll(videoItems);
						ArrayList<VideoInfo> temp = new ArrayList<VideoInfo>();
						for (int i = 0; i < 20; i++) {
							temp.add(videos.get(i));
						}
						videoList.addAll(temp);
						videos.removeAll(temp);
					} else {
						videoList.addAll(videoItems);
					}
				}

				// Called even when the cache has no videos, so any parseable cache makes the
				// adapter exist before onCreate checks it.
				setupAdapter();

			}
		} catch (JSONException je) {
			je.printStackTrace();
			// Cleared so later code does not treat a cache that failed to parse as usable content.
			cachedContent = null;
		}
	}

	protected void initViews(View rootView) {
		refreshLayout = (PullToRefreshStaggeredGridView) rootView
				.findViewById(R.id.ptr_staggereGridView_base);
		// Every grid call in this class goes to this inner grid, not to the pull-to-refresh
		// wrapper.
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
		refreshLayout.setFilterTouchEvents(true);
		refreshLayout.setOnRefreshListener(new GameRefreshListener(this));
		ImageButton ibtn_scroll_to_top = (ImageButton) rootView
				.findViewById(R.id.ibtn_scroll_to_top);
		ScrollToTopTouchListener touchListener = new ScrollToTopTouchListener(
				this, ibtn_scroll_to_top, gridView);
		gridView.setOnTouchListener(touchListener);
	}

	/**
	 * Returns true for a channel that has never stored the flag; the flag is written only through
	 * setFirstTimeLoad.
	 */
	public boolean isFirstTimeLoad() {
		SharedPreferences sp = getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE);
		return sp
				.getBoolean("IS_FIRST_TIME_LOAD_GAMEACTIVITY"+channelKey, true);
	}

	public void setFirstTimeLoad(boolean status) {
		SharedPreferences sp = getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE);
		// commit writes synchronously, so the flag is stored before the method returns.
		sp.edit().putBoolean("IS_FIRST_TIME_LOAD_GAMEACTIVITY"+channelKey, status)
				.commit();
	}

	/**
	 * Only mode 3 swaps the loading view and the grid and starts or stops the loading animation;
	 * for every other mode the call does nothing.
	 */
	protected void updateLoadingState(boolean showLoading) {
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

	private void setupActionBar() {
		TitleBarView customView = new TitleBarView(this);
		customView.setTitle(channelKey);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(customView);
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

}
