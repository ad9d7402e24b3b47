/*
 * Shows video search results for a keyword in a pull-to-refresh staggered grid, with a search box
 * for running new searches on the same screen. onCreate reads the keyword from the launching
 * intent, builds the views and action bar, and shows a keyword-matched ad. It then creates one
 * PageLoader that it shares with the ResultAdapter and starts the first load. search() later
 * re-points that same loader at a new URL and reloads it. showLoading, updateResultState and
 * showErrorLayout switch between the loading, error, no-result and grid panels. Back, from the key
 * or the action bar, returns the edited keyword to SearchKeyWordActivity with result code 20.
 */
package com.privetix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.entity.AdInfo;
import com.privetix.android.entity.AdItem;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.view.AdView1;
import com.chance.v4.adapter.ResultAdapter;
import com.chance.v4.data.DataList;
import com.chance.v4.net.PageLoader;
import com.chance.v4.common.DownloadReporter;
import com.chance.v4.helper.EntryHelper;
import com.chance.v4.util.AppConfig;
import com.chance.v4.util.HttpUtils;
import com.chance.v4.util.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.origamilabs.library.views.StaggeredGridView;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 搜索结果，包括搜索框
 */

public class SearchResultActivity2 extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "SearchResultActivity2";
	/**
	 * Only the value 3 is ever assigned, and showLoading and updateResultState act on the panels
	 * only in that mode.
	 */
	int searchMode;
	private EditText keyWordEdit;
	LinearLayout bannerAdLayout;
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private RelativeLayout noResultLayout;
	private RelativeLayout searchLayout;
	private String keyword;
	private Button retryButton;
	private ImageButton backButton;
	private ImageButton refreshButton;
	private ImageButton actionSearchButton;
	private Button searchButton;
	private Button entryButton, entryAllButton;
	TextView resultCountText;
	PullToRefreshStaggeredGridView pullToRefreshGrid;
	private StaggeredGridView gridView;
	ImageView removeKeyWordIcon;
	ResultAdapter resultAdapter;
	DataList<VideoInfo> resultItemList;
	/**
	 * Starts empty and is handed to the adapter alongside the video list.
	 */
	private DataList<AdItem> pageItemList;
	/**
	 * Passed to the loader in onCreate, so every load, first or repeated, reports through this one
	 * callback.
	 */
	protected PageLoader.Callback loadListener = new SearchLoadCallback(this);
	PageLoader searchLoader;
	LinearLayout adZone;
	AdView1 adView;
	ImageView loadingImage;
	/**
	 * Grid scroll state captured by saveGridState and handed back by restoreGridState.
	 */
	private Parcelable gridState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.useDefaultPageName = false;
		this.pageName = "SearchResultActivity2";
		// Must run before showMatchingAd and the URL building below, since both read keyword.
		readKeyword();
		setContentView(R.layout.activity_search_result2);
		// Views must be looked up before setupActionBar and showMatchingAd, which use adZone and
		// adView.
		initViews();
		setupActionBar();
		showMatchingAd();
		keyWordEdit.setText(keyword);
		pageItemList = new DataList<AdItem>();
		// Pulling is allowed only from the bottom of the grid.
		pullToRefreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		resultItemList = new DataList<>();
		// The launching intent is expected to carry a "keyword" extra, because it is encoded here
		// directly. The single-argument URLEncoder.encode uses the platform default charset. The
		// gameid parameter is the app's game, as the app's other search URLs give it.
		String url = "http://search.videosite.example/api/search.php?key="
				+ URLEncoder.encode(keyword) + "&gameid=1063";
		Logger.d(TAG, "sgvsgasf == " + url);
		searchLoader = new PageLoader(url);
		searchLoader.setCallback(loadListener);

		// The adapter gets both lists and the loader that fills them, so it can ask the loader for
		// further pages.
		resultAdapter = new ResultAdapter(this, resultItemList, pageItemList,
				searchLoader);
		gridView.setAdapter(resultAdapter);
		resultAdapter.setOnItemClickListener(new ItemClickListener(this));
		resultAdapter.setOnLoadMoreListener(new LoadMoreListener(this));

		// The mode is set before showLoading, which does nothing in any other mode.
		searchMode = 3;
		showLoading(true);
		searchLoader.load();

		// banner广告
		bannerAdLayout = (LinearLayout) findViewById(R.id.ll_banner_ad1);
		AppConfig.getInstance().showBanner(this, bannerAdLayout);
	}

	/** 显示智能匹配广告 */
	private void showMatchingAd() {
		// The first ad whose lowercased keyword occurs inside the lowercased search keyword is
		// shown, and the loop stops there. The equals test is already covered by contains. For
		// example, a search for "Super Racer 2" matches an ad keyword "racer", because "super
		// racer 2" contains "racer". With no ads, an empty keyword or no match, the ad zone is
		// hidden.
		if (AppConfig.getInstance().keywordAds.size() > 0 && !TextUtils.isEmpty(keyword)) {
			for (AdInfo adInfo : AppConfig.getInstance().keywordAds) {
				String searchKeyWord = keyword.toLowerCase();
				String adKeyWord = adInfo.keyword.toLowerCase();
				Logger.d(TAG, "searchKeyWord == " + searchKeyWord);
				Logger.d(TAG, "adKeyWord == " + adKeyWord);
				if (searchKeyWord.equals(adKeyWord)
						|| searchKeyWord.contains(adKeyWord)) {
					Logger.d(TAG, "yyyyyyyyyyyyyyyyy");
					adZone.setVisibility(View.VISIBLE);
					adView.setAdInfo(adInfo);
					adView.setOnClickListener(new MatchingAdClickListener(this,adInfo));
					Logger.i(TAG, "yyyyyyyyyyyyyyyyy");
					return;
				}
			}
		}
		adZone.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
       super.onResume();
		Logger.d(TAG, "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.d(TAG, "onPause");
	}

	private void setupActionBar() {
		View customView = LayoutInflater.from(this).inflate(
				R.layout.actionbar_customview_channel, null);
		backButton = (ImageButton) customView.findViewById(R.id.ibtn_back);
		refreshButton = (ImageButton) customView
				.findViewById(R.id.ibtn_refresh);
		actionSearchButton = (ImageButton) customView
				.findViewById(R.id.ibtn_search);
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		refreshButton.setVisibility(View.INVISIBLE);
		actionSearchButton.setVisibility(View.INVISIBLE);
		((TextView) customView.findViewById(R.id.tv_title))
				.setText(getString(R.string.search_result_activity_title));
		((TextView) customView.findViewById(R.id.tv_title))
				.setTextColor(0xffffffff);
		ActionBar actionBar = getSupportActionBar();
		// Custom-only display options replace the default title and home icon with the inflated
		// view.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(customView);
	}

	/**
	 * A count of 0 in mode 3 shows only the no-result panel. Any other count shows the grid, and
	 * the "all" entry button appears only while the count is below 20. For example, 5 results show
	 * it, and 20 or more hide it. In mode 3 the count text is also updated, even when it is 0.
	 */
	void updateResultState(int count) {
		if (count == 0 && searchMode == 3) // no result
		{
			noResultLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			pullToRefreshGrid.setVisibility(View.GONE);
			if (entryAllButton != null) {
				entryAllButton.setVisibility(View.GONE);
			}
		} else {
			if (count < 20) {
				if (entryAllButton != null) {
					entryAllButton.setVisibility(View.VISIBLE);
				}
				noResultLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
				pullToRefreshGrid.setVisibility(View.VISIBLE);
				pullToRefreshGrid.invalidate();
			} else {
				if (entryAllButton != null) {
					entryAllButton.setVisibility(View.GONE);
				}
				noResultLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
				pullToRefreshGrid.setVisibility(View.VISIBLE);
				pullToRefreshGrid.invalidate();
			}
		}
		if (searchMode == 3) {
			resultCountText.setText("共搜索到"+count+"个作品");
		}
	}

	/**
	 * true shows only the loading panel, and false shows only the grid. The loading image
	 * animation is started or stopped to match.
	 */
	void showLoading(boolean loading) {
		switch (searchMode) {
		case 3:
			if (loading) {
				loadingLayout.setVisibility(View.VISIBLE);
				pullToRefreshGrid.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				noResultLayout.setVisibility(View.GONE);
			} else {
				loadingLayout.setVisibility(View.GONE);
				pullToRefreshGrid.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
				noResultLayout.setVisibility(View.GONE);
			}
			HttpUtils.setLoadingAnimation(loadingImage, loading);
			break;
		default:
			break;
		}
	}

	/**
	 * Unlike showLoading, this switches panels regardless of searchMode.
	 */
	final void showErrorLayout() {
		loadingLayout.setVisibility(View.GONE);
		pullToRefreshGrid.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		noResultLayout.setVisibility(View.GONE);
	}

	private void readKeyword() {
		// With no extras, keyword stays null. getString also returns null when the "keyword" entry
		// is absent.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			keyword = b.getString("keyword");
		}
	}

	private void initViews() {
		keyWordEdit = (EditText) findViewById(R.id.et_search_key_word);
		searchButton = (Button) findViewById(R.id.btn_search);
		resultCountText = (TextView) findViewById(R.id.tv_search_result_count);
		pullToRefreshGrid = (PullToRefreshStaggeredGridView) findViewById(R.id.staggereGridView_search_result);
		// The staggered grid is the inner view wrapped by the pull-to-refresh container. Adapter
		// and margins are set on it, not on the wrapper.
		gridView = (StaggeredGridView) pullToRefreshGrid.getRefreshableView();
		loadingLayout = (RelativeLayout) findViewById(R.id.network_loading);
		loadingImage = (ImageView) loadingLayout
				.findViewById(R.id.loading_image);
		errorLayout = (RelativeLayout) findViewById(R.id.network_load_error);
		noResultLayout = (RelativeLayout) findViewById(R.id.rl_search_no_result);
		entryAllButton = (Button) findViewById(R.id.privetix_entry_btn_all_up);
		entryAllButton.setOnClickListener(this);
		entryButton = (Button) findViewById(R.id.privetix_entry_btn_up);
		entryButton.setOnClickListener(this);
		removeKeyWordIcon = (ImageView) findViewById(R.id.iv_remove_key_word);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
		adView = (AdView1) findViewById(R.id.adv1_ad_in_search);
		adZone = (LinearLayout) findViewById(R.id.ll_ad_zone);
		int padding = getResources().getDimensionPixelSize(
				R.dimen.gridview_item_margin);
		// The same pixel value is used for the gap between items and for the left and right
		// padding, so the outer edges line up with the inner gaps.
		gridView.setItemMargin(padding);
		gridView.setPadding(padding, 0, padding, 0);
		// A transparent selector removes the press highlight on grid items.
		gridView.setSelector(getResources().getDrawable(
				android.R.color.transparent));
		pullToRefreshGrid.setOnRefreshListener(new PullRefreshListener(this));
		keyWordEdit.addTextChangedListener(new KeywordWatcher(this));
		searchButton.setOnClickListener(this);
		removeKeyWordIcon.setOnClickListener(this);
		retryButton.setOnClickListener(this);

	}

	private void search() {
		hideKeyboard();
		// The text is trimmed, so input of only spaces counts as empty, shows a toast and leaves
		// the loader and panels untouched.
		keyword = keyWordEdit.getText().toString().trim();
		if (keyword == null || "".equals(keyword)) {
			Toast.makeText(
					SearchResultActivity2.this,
					getString(R.string.search_activity_no_key_word),
					Toast.LENGTH_SHORT).show();
			return;
		}	
		// Ad matching is run again because the keyword may have changed.
		showMatchingAd();
		searchMode = 3;
		String url = "http://search.videosite.example/api/search.php?key="
				+ URLEncoder.encode(keyword) + "&gameid=1063";
		// The existing loader is reused rather than replaced, so the adapter and callback wired in
		// onCreate keep receiving its pages.
		searchLoader.setUrl(url);
		showLoading(true);
		searchLoader.load();
	}

	private void hideKeyboard() {
		try {
			boolean hide = true;
			// Hiding is skipped for two specific brand and release combinations. Any exception
			// here is caught and printed, so a keyboard problem never stops the search.
			if (Build.VERSION.RELEASE.startsWith("2.3")
					&& Build.BRAND.toLowerCase().contains("xiaomi")) {
				hide = false;
			}
			if (Build.BRAND.toLowerCase().equals("zte")
					&& Build.VERSION.RELEASE.startsWith("4.0")) {
				hide = false;
			}
			if (hide) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(keyWordEdit.getWindowToken(), 0);
				keyWordEdit.clearFocus();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			returnToSearch();
			break;
		case R.id.iv_remove_key_word:
			keyWordEdit.setText("");
			break;
		case R.id.btn_search:
			DownloadReporter.getInstance().reportEvent("EVENTID_SEARCH_RESULT_BTN_CLICK");
			search();
			break;
		// Both entry buttons lead to the same entry screen with the same label.
		case R.id.privetix_entry_btn_up:
		case R.id.privetix_entry_btn_all_up:
			EntryHelper.onEntryClick(this, "搜索手游视频-无结果-全网搜索");
			break;
		case R.id.btn_retry:
			// Retry re-runs search(), so it uses the current text in the box, not the keyword the
			// screen was opened with.
			searchMode = 3;
			search();
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.d(TAG, "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the keyword is always sent to the caller before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToSearch();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void returnToSearch() {

		// Sends the untrimmed box text, which may differ from the last searched keyword.
		String keyWord = keyWordEdit.getText().toString();
		Intent i = new Intent(this, SearchKeyWordActivity.class);
		i.putExtra("resultKeyWord", keyWord);
		setResult(20, i);
		finish();
	}

	/**
	 * Builds one VideoInfo per JSON object, e.g. an array of three objects yields a list of three.
	 * A null or empty array returns null, not an empty list. A JSONException discards any items
	 * already built and also returns null.
	 */
	ArrayList<VideoInfo> parseItems(JSONArray array) {
		try {
			if (array != null && array.length() > 0) {
				ArrayList<VideoInfo> items = new ArrayList<VideoInfo>(
						array.length());
				for (int i = 0; i < array.length(); i++) {
					VideoInfo item = new VideoInfo((JSONObject) array.get(i));
					items.add(item);
				}
				return items;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void saveGridState() {
		gridState = gridView.onSaveInstanceState();
	}

	/**
	 * Restores whatever state was last captured by saveGridState.
	 */
	public void restoreGridState() {
		gridView.onRestoreInstanceState(gridState);
	}

}
