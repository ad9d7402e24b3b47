/*
 * Shows search results for the keyword passed in the launching intent's "keyword" extra. onCreate
 * fills the input and builds a PageLoader on the search URL with the URL-encoded keyword. It then
 * binds a SearchResultAdapter over workList, adList and that loader to the staggered grid and
 * starts the first load. SearchLoaderListener receives the loader callbacks; showLoading,
 * showResultCount and showError switch between the loading, result, no-result and error layouts.
 * New searches reuse the same loader with a changed URL, and leaving returns the input text with
 * result code 20.
 */
package com.privetix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.chance.v4.base.BaseActivity;
import com.privetix.android.entity.AdItem;
import com.privetix.android.entity.VideoInfo;
import com.chance.v4.adapter.SearchResultAdapter;
import com.chance.v4.data.DataList;
import com.chance.v4.net.PageLoader;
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

/**
 * 搜索结果界面
 */
public class SearchResultActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Log tag, also assigned to pageName in onCreate.
	 */
	private static final String TAG = "SearchResultActivity";

	private String keyword;

	/** 搜索关键字输入框 */
	private EditText keywordInput;
	/** 搜索按钮 */
	private Button searchButton;
	/** 编辑框中删除按钮 */
	ImageView removeKeywordButton;
	/** 用户搜索结果个数 */
	TextView resultCountText;
	/** 加载状态界面 */
	private RelativeLayout loadingLayout;
	/** 加载状态界面中的图片 */
	ImageView loadingImage;
	/** 加载错误状态界面 */
	private RelativeLayout errorLayout;
	/** 没有搜到结果界面 */
	private RelativeLayout noResultLayout;
	private Button retryButton;
	/** 展示搜索结果 */
	PullToRefreshStaggeredGridView pullToRefreshGrid;
	private StaggeredGridView staggeredGrid;

	/**
	 * Set by saveListState and passed back by restoreListState; it is null until saveListState has
	 * run.
	 */
	private Parcelable savedListState;
	/**
	 * Created when the field is initialised, so it already exists when onCreate hands it to
	 * searchLoader.
	 */
	protected PageLoader.Callback loaderListener = new SearchLoaderListener(this);

	// action bar里的自定义视图中的按钮
	/** 返回按钮 */
	private ImageButton backButton;
	/** 刷新按钮 */
	private ImageButton refreshButton;
	/** 搜索图标按钮 */
	private ImageButton searchIconButton;

	/** 搜索结果列表适配器 */
	SearchResultAdapter resultAdapter;
	/** 展示搜索到的作品信息 */
	DataList<VideoInfo> workList;
	/** 广告数据列表 */
	private DataList<AdItem> adList;
	/** 获取搜索作品数据 */
	PageLoader searchLoader;

	/** 搜索模式，3 为搜索作品 */
	int searchMode;
	
	LinearLayout bannerAdLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		useDefaultPageName = false;
		pageName = TAG;
		setContentView(R.layout.activity_search_result);
		initViews();
		initActionBar();
		// readKeyword must run before the input is filled and the loader URL is built, since both
		// read keyword.
		readKeyword();

		keywordInput.setText(keyword);

		adList = new DataList<AdItem>();
		// Only pulling at the end of the grid triggers the refresh listener.
		pullToRefreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		workList = new DataList<VideoInfo>();
		// The keyword is URL-encoded into the query string; for example, "a b" becomes key=a+b.
		searchLoader = new PageLoader("http://so.privetix.com/api/search.php?key="
				+ URLEncoder.encode(keyword));
		searchLoader.setCallback(loaderListener);

		// The adapter shares workList, adList and the loader, so data loaded into those lists is
		// what the grid shows.
		resultAdapter = new SearchResultAdapter(this, workList,
				adList, searchLoader);
		staggeredGrid.setAdapter(resultAdapter);

		resultAdapter.setOnWorkClickListener(new WorkClickListener(this));
		resultAdapter.setOnAdClickListener(new AdClickListener(this));

		// searchMode must be 3 before showLoading, because showLoading does nothing in any other
		// mode.
		searchMode = 3;
		showLoading(true);
		searchLoader.load();
		
		bannerAdLayout = (LinearLayout) findViewById(R.id.ll_banner_ad1);
		AppConfig.getInstance().showBanner(this, bannerAdLayout);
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

	private void initActionBar() {
		View customView = LayoutInflater.from(this).inflate(R.layout.actionbar_customview_channel,
				null);
		backButton = (ImageButton) customView.findViewById(R.id.ibtn_back);
		refreshButton = (ImageButton) customView.findViewById(R.id.ibtn_refresh);
		searchIconButton = (ImageButton) customView.findViewById(R.id.ibtn_search);

		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);

		refreshButton.setVisibility(View.INVISIBLE);
		searchIconButton.setVisibility(View.INVISIBLE);

		((TextView) customView.findViewById(R.id.tv_title))
				.setText(getString(R.string.search_result_activity_title));
		((TextView) customView.findViewById(R.id.tv_title)).setTextColor(Color.WHITE);

		ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(customView);
	}

	/**
	 * With zero results in mode 3, only the no-result layout is shown; any other count or mode
	 * shows the grid. The count text is updated only in mode 3; for example, 12 results puts 12
	 * into the message.
	 */
	void showResultCount(int resultCount) {
		if (resultCount == 0 && searchMode == 3) {
			noResultLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			pullToRefreshGrid.setVisibility(View.GONE);
		} else {
			noResultLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			pullToRefreshGrid.setVisibility(View.VISIBLE);
		}

		if (searchMode == 3) {
			resultCountText.setText("共搜索到" + resultCount + "个作品");
		}
	}

	/**
	 * 显示或隐藏加载中状态界面
	 * 
	 * @param show
	 */
	void showLoading(boolean show) {
		// Only mode 3 changes anything. In any other mode both the layouts and the loading
		// animation are left as they are.
		switch (searchMode) {
		case 3:
			if (show) {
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

			HttpUtils.setLoadingAnimation(loadingImage, show);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示错误界面
	 */
	final void showError() {
		// Hides the loading, result and no-result layouts and shows only the error layout.
		loadingLayout.setVisibility(View.GONE);
		pullToRefreshGrid.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		noResultLayout.setVisibility(View.GONE);
	}

	/**
	 * keyword stays null when the intent has no extras or no "keyword" entry.
	 */
	private void readKeyword() {
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			keyword = bundle.getString("keyword");
		}
	}

	private void initViews() {
		keywordInput = (EditText) findViewById(R.id.et_search_key_word);
		searchButton = (Button) findViewById(R.id.btn_search);
		resultCountText = (TextView) findViewById(R.id.tv_search_result_count);
		pullToRefreshGrid = (PullToRefreshStaggeredGridView) findViewById(R.id.staggereGridView_search_result);
		staggeredGrid = pullToRefreshGrid.getRefreshableView();
		loadingLayout = (RelativeLayout) findViewById(R.id.network_loading);
		loadingImage = (ImageView) loadingLayout.findViewById(R.id.loading_image);
		
		errorLayout = (RelativeLayout) findViewById(R.id.network_load_error);
		
		noResultLayout = (RelativeLayout) findViewById(R.id.rl_search_no_result);
		removeKeywordButton = (ImageView) findViewById(R.id.iv_remove_key_word);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);

		// The same margin is used between items and as the left and right padding, so the outer
		// edges match the gaps between columns.
		int margin = getResources().getDimensionPixelSize(R.dimen.gridview_item_margin);
		staggeredGrid.setItemMargin(margin);
		staggeredGrid.setPadding(margin, 0, margin, 0);
		staggeredGrid.setSelector(getResources().getDrawable(android.R.color.transparent));

		pullToRefreshGrid.setOnRefreshListener(new ResultRefreshListener(this));

		keywordInput.addTextChangedListener(new ResultKeywordTextWatcher(this));

		searchButton.setOnClickListener(this);
		removeKeywordButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
	}


	/**
	 * Reads the trimmed input into keyword, overwriting it even when the input is empty. A
	 * non-empty value points the existing loader at a new URL and reloads. An empty value only
	 * shows a toast and leaves the current results on screen.
	 */
	private void startSearch() {
		hideKeyboard();

		keyword = keywordInput.getText().toString().trim();

		if (keyword != null && !"".equals(keyword)) {
			searchMode = 3;
			searchLoader.setUrl("http://so.privetix.com/api/search.php?key=" + URLEncoder.encode(keyword));
			showLoading(true);
			searchLoader.load();
		} else {
			Toast.makeText(this, getString(R.string.search_activity_no_key_word),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 隐藏输入法
	 */
	private void hideKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);

		// Clearing focus after hiding the keyboard keeps the input from holding focus once a
		// search starts.
		keywordInput.clearFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			returnKeywordResult();
			break;
		case R.id.iv_remove_key_word:
			keywordInput.setText("");
			break;
		case R.id.btn_search:
			startSearch();
			break;
		// Retry runs startSearch again, so it searches the current input text rather than the
		// keyword of the failed load.
		case R.id.btn_retry:
			searchMode = 3;
			startSearch();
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
		boolean flag;

		// The back key is consumed so that the screen finishes through returnKeywordResult with
		// the current input instead of the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnKeywordResult();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void returnKeywordResult() {
		// The input is sent untrimmed, unlike the keyword used for searching.
		String resultKeyWord = keywordInput.getText().toString();

		Intent intent = new Intent(SearchResultActivity.this, SearchKeyWordActivity.class);
		intent.putExtra("resultKeyWord", resultKeyWord);
		// Result code 20, with the text under resultKeyWord, is set before finish so the caller
		// receives them.
		setResult(20, intent);

		finish();
	}

	/**
	 * 解析作品列表数据
	 * 
	 * @param data
	 * @return
	 */
	ArrayList<VideoInfo> parseWorks(JSONArray data) {
		// Returns null both for a null or empty array and when any element fails to parse. A
		// partly parsed list is discarded, so callers cannot tell these cases apart.
		try {
			if (data != null && data.length() > 0) {
				ArrayList<VideoInfo> list = new ArrayList<VideoInfo>(data.length());

				for (int i = 0; i < data.length(); i++) {
					list.add(new VideoInfo((JSONObject) data.get(i)));
				}

				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 保存列表状态
	 */
	public void saveListState() {
		// Captures the grid's scroll and position state so restoreListState can apply it later.
		savedListState = staggeredGrid.onSaveInstanceState();
	}

	/**
	 * 恢复列表状态
	 */
	public void restoreListState() {
		// Applies whatever saveListState last stored, which is null if it has never run.
		staggeredGrid.onRestoreInstanceState(savedListState);
	}

}
