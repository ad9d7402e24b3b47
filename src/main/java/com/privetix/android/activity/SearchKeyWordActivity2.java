/*
 * Builds the search-keyword screen. onCreate copies the configured hot keywords into keywords,
 * adds the inflated layout to the base activity's container, wires the views and a custom action
 * bar, then requests keywords over HTTP through KeywordRequestHandler. showLoading and showError
 * switch between the loading, error and grid states, and refreshKeywordList binds or refreshes
 * KeywordAdapter on the grid. startSearch takes a keyword and an index: it either opens a dialog
 * for one special keyword at index 0 or starts SearchResultActivity2. onActivityResult copies a
 * keyword returned with result code 20 back into the input.
 */
package com.privetix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.entity.AdInfo;
import com.privetix.android.view.GuessULikeView;
import com.chance.v4.common.DialogHelper;
import com.chance.v4.common.DownloadReporter;
import com.chance.v4.common.PluginChecker;
import com.chance.v4.common.TrackConfig;
import com.chance.v4.request.RequestParams;
import com.chance.v4.net.HttpClient2;
import com.chance.v4.stats.PageTracker;
import com.chance.v4.util.AppConfig;
import com.chance.v4.util.HttpUtils;
import com.chance.v4.util.Logger;

import java.util.ArrayList;

/**
 * 搜索关键字输入界面
 */
public class SearchKeyWordActivity2 extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Used as the log tag and, in onCreate, also assigned to pageName.
	 */
	private static final String TAG = "SearchKeyWordActivity2";
	
	/** 搜索关键字输入框 */
	EditText keywordInput;
	
	/** 搜索按钮 */
	private Button searchButton;
	
	/** 编辑框中删除按钮 */
	ImageView removeKeywordButton;
	
	/** 热门搜索 */
	GridView keywordGrid;
	
	/** 加载状态界面 */
	private RelativeLayout loadingLayout;
	
	/** 加载状态界面中的图片 */
	ImageView loadingImage;
	
	/** 加载错误状态界面 */
	private RelativeLayout errorLayout;

	// action bar里的自定义视图中的按钮
	/** 返回按钮 */
	private ImageButton backButton;
	/** 刷新按钮 */
	private ImageButton refreshButton;
	/** 搜索图标按钮 */
	private ImageButton searchIconButton;
	
	/** 第一次onResume */
	boolean firstResume = true;

	/** 猜你喜欢 */
	GuessULikeView guessULikeView;

	private Button retryButton;
	
	/**
	 * Number of hot keywords copied from AppConfig in onCreate. Grid entries at positions below it
	 * are drawn red and later entries black. Zero skips the copy loop, so no entry is red.
	 */
	int hotKeywordCount = 0;

	/** 热门关键字 */
	ArrayList<String> keywords = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// pageName is overridden so that the base activity uses TAG instead of its default page
		// name.
		useDefaultPageName = false;
		pageName = TAG;

		// The configured list is copied before any view exists, so the first adapter bind already
		// sees these entries. For example, 3 configured keywords give hotKeywordCount 3 and fill
		// keywords[0..2].
		hotKeywordCount = AppConfig.getInstance().hotKeywords.size();

		if (hotKeywordCount > 0) {
			for(int i = 0; i < AppConfig.getInstance().hotKeywords.size(); i++) {
				AdInfo info = AppConfig.getInstance().hotKeywords.get(i);
				Logger.d(TAG, "info.keyword == " + info.keyword);
				keywords.add(info.keyword);
			}
		}

		// The layout is inflated without a parent and added to the base activity's container. The
		// findViewById lookups in initViews can only find its children after this addView.
		View view = View.inflate(this, R.layout.activity_search_key_word2, null);
		RelativeLayout rootView = (RelativeLayout) findViewById(R.id.root_activity_view_container);
		rootView.addView(view);
		PluginChecker.showTipView(this, "视频搜索");

		// initViews must run before requestKeywords, because requestKeywords calls showLoading,
		// which uses the layouts that initViews looks up.
		initViews();
		setupActionBar();
		
		requestKeywords();
	}
	
	/**
	 * Inflates the shared channel action-bar view and shows only the back button and a white
	 * title. The refresh and search icons are INVISIBLE, so they keep their space.
	 * DISPLAY_SHOW_CUSTOM shows the custom view in place of the default title and home display.
	 */
	private void setupActionBar() {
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
				.setText(getString(R.string.search_key_word_activity_title));
		((TextView) customView.findViewById(R.id.tv_title)).setTextColor(Color.WHITE);

		ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(customView);
	}

	/**
	 * 请求热门搜索关键字
	 */
	private void requestKeywords() {
		// The loading state is shown before the request goes out; KeywordRequestHandler receives
		// this activity and handles the response. The params are empty, so the logged URL carries
		// no query.
		showLoading(true);

		RequestParams params = new RequestParams();

		Logger.d(TAG, HttpClient2.getUrlWithQueryString(PrivetixApplication.keywordsUrl, params));

		HttpClient2.get(PrivetixApplication.keywordsUrl, params,
				new KeywordRequestHandler(this));
	}

	/**
	 * 显示或隐藏加载中状态界面
	 * 
	 * @param show
	 */
	final void showLoading(boolean show) {
		// Only one of the loading layout and the keyword grid is visible at a time. The error
		// layout is hidden in both branches, and the loading animation is started or stopped to
		// match.
		if (show) {
			loadingLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			keywordGrid.setVisibility(View.GONE);
		} else {
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			keywordGrid.setVisibility(View.VISIBLE);
		}

		HttpUtils.setLoadingAnimation(loadingImage, show);
	}

	/**
	 * 显示错误界面
	 */
	final void showError() {
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		keywordGrid.setVisibility(View.GONE);
	}

	/**
	 * errorLayout must be found before retryButton, because the retry button is looked up inside
	 * it.
	 */
	private void initViews() {
		loadingLayout = (RelativeLayout) findViewById(R.id.network_loading);
		loadingImage = (ImageView) loadingLayout.findViewById(R.id.loading_image);
		
		errorLayout = (RelativeLayout) findViewById(R.id.network_load_error);

		keywordInput = (EditText) findViewById(R.id.et_search_key_word);
		searchButton = (Button) findViewById(R.id.btn_search);
		removeKeywordButton = (ImageView) findViewById(R.id.iv_remove_key_word);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
		
		keywordGrid = (GridView) findViewById(R.id.search_key_word);

		keywordInput.addTextChangedListener(new SearchKeywordTextWatcher(this));
		keywordInput.setOnFocusChangeListener(new SearchKeywordFocusListener(this));

		searchButton.setOnClickListener(this);
		removeKeywordButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);

		initGuessULike();
	}

	private void initGuessULike() {
		guessULikeView = (GuessULikeView) findViewById(R.id.guess_u_like_ad_00);

		// When AppConfig disables this feature, the view is hidden and gets no ads.
		if(AppConfig.getInstance().guessULikeEnabled) {
			ArrayList<AdInfo> data = AppConfig.getInstance().guessULikeAds;
			guessULikeView.setAd(data);
		} else {
			guessULikeView.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the keyboard first, then rejects an empty keyword with a toast. The special keyword at
	 * index 0 opens a dialog through SpecialKeywordCallback instead of searching. Any other
	 * keyword, or that keyword with another index such as the -1 from the search button, opens
	 * SearchResultActivity2 with request code 0.
	 */
	final void startSearch(String keyword, int index) {
		hideKeyboard();

		if (!"".equals(keyword)) {
			if("美女私房".equals(keyword) && index == 0) {
				DialogHelper.show(SearchKeyWordActivity2.this, new SpecialKeywordCallback(this, keyword));
			} else {
				// Writes the keyword back into the input, so the box shows what was searched even
				// when the keyword came from elsewhere.
				keywordInput.setText(keyword);
				Intent intent = new Intent(SearchKeyWordActivity2.this,
						SearchResultActivity2.class);
				intent.putExtra("keyword", keyword);
				startActivityForResult(intent, 0);
			}
		} else {
			Toast.makeText(this, getString(R.string.search_activity_no_key_word),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 隐藏输入法
	 */
	final void hideKeyboard() {
		try {
			// Skips hiding the soft keyboard on two brand and OS-release combinations. Any
			// exception from these lookups or from the input method manager is printed and
			// swallowed, so startSearch still goes on to search.
			if((Build.VERSION.RELEASE.startsWith("2.3") && Build.BRAND.toLowerCase().contains("xiaomi"))
					|| (Build.BRAND.toLowerCase().equals("zte") && Build.VERSION.RELEASE.startsWith("4.0"))) {
				// 这些机型上不隐藏输入法
			} else {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			finish();
			break;
		case R.id.iv_remove_key_word:
			keywordInput.setText("");
			break;
		case R.id.btn_search:
			DownloadReporter.getInstance().reportEvent("EVENTID_SEARCH_BTN_CLICK");	// 搜索按钮点击事件

			// The search button passes -1 as the index, so typed text never opens the
			// special-keyword dialog. The download event is always reported; the tracker event is
			// sent only when TrackConfig.enabled.
			startSearch(keywordInput.getText().toString().trim(), -1);
			
			if(TrackConfig.enabled) {
				PageTracker.onEvent(this, "SEARCH_BUTTON");
			}
			break;
		case R.id.btn_retry:
			requestKeywords();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 20 is handled. A resultKeyWord extra replaces the input text; a null
		// bundle leaves the input unchanged.
		if (resultCode == 20) {
			Bundle bundle = data.getExtras();

			if (bundle != null) {
				String keyword = bundle.getString("resultKeyWord");
				keywordInput.setText(keyword);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.d(TAG, "onResume");
		
		// The entry event is sent once. If tracking is disabled at the first resume, firstResume
		// stays true, so a later resume with tracking enabled still sends it.
		if(firstResume  && TrackConfig.enabled) {
			PageTracker.onEvent(this, "SEARCH_ENTRY_BUTTON");
			firstResume = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.d(TAG, "onPause");
	}

	/**
	 * 热门搜索关键字列表中的各个单项的数据适配器
	 *
	 */
	class KeywordAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count reads keywords directly, so notifyDataSetChanged is enough after that list
			// changes.
			return keywords.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the keyword string.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built on every call, and convertView is not used.
			String keyword = keywords.get(position);
			TextView textView = new TextView(SearchKeyWordActivity2.this);
			textView.setSingleLine();
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setPadding(10, 1, 10, 1);
			textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			textView.setText(keyword);
			textView.setTextSize(16);
			// Positions below hotKeywordCount are red and the rest are black; for example, with 2
			// hot keywords, position 1 is red and position 2 is black. The special keyword at
			// position 0 then overrides this with orange.
			if (position < hotKeywordCount) {
				textView.setTextColor(0xffff0000);
			} else {
				textView.setTextColor(0xff000000);
			}

			if("美女私房".equals(keyword) && position == 0) {
				textView.setTextColor(0xffff6600);
			}
			return textView;
		}

	}

	protected void refreshKeywordList() {
		// The first call creates and binds the adapter; later calls only notify it. A new item
		// click listener replaces the old one on every call.
		KeywordAdapter adapter = (KeywordAdapter) keywordGrid.getAdapter();
		if (adapter == null) {
			adapter = new KeywordAdapter();
			keywordGrid.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		
		keywordGrid.setOnItemClickListener(new KeywordItemClickListener(this));
	}

}
