/*
 * Shows a promotion page whose id arrives as an intent extra. It loads the page data over HTTP,
 * and a LoadingContentHelper switches between loading, error and content layouts. The content is
 * an expandable list with two fixed headers, a banner pager and an info block. It also has a
 * footer that grows while dragging and is animated back to 1dp. A hidden overlay header, holding a
 * second banner pager over the same data, appears when scrolling in one direction away from the
 * top. When there are info items, a Timer drives banner rotation every 4 seconds. onDestroy
 * cancels that timer and pending requests, and paused records whether the activity is in the
 * foreground.
 */
package com.privetix.android.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.LayoutParamsWrapper;
import com.privetix.android.entity.SpreadInfo;
import com.privetix.android.entity.SpreadProduct;
import com.privetix.android.view.AutoScrollLinearLayout;
import com.privetix.android.view.LoadingContentHelper;
import com.chance.v4.adapter.ImagePagerAdapter;
import com.chance.v4.adapter.InfoAdapter;
import com.chance.v4.net.HttpClient2;
import com.chance.v4.common.PluginChecker;
import com.chance.v4.util.DisplayUtils;
import com.chance.v4.imageloader.ImageLoader;
import com.github.ksoichiro.android.observablescrollview.ObservableExpandableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class SpreadActivity extends FragmentActivity implements View.OnClickListener, ObservableScrollViewCallbacks {

	boolean visibleFlag;
	TextView playText;

	ViewPager bannerPager;
	ViewPager hiddenBannerPager;
	ViewPager productPager;
	ViewGroup bannerLayout;
	ViewGroup hiddenHeader;
	ViewGroup containerHeader;

	RadioGroup indicatorGroup;
	AutoScrollLinearLayout autoScrollLayout;
	ImagePagerAdapter productAdapter;
	ImagePagerAdapter bannerAdapter;
	ObservableExpandableListView listView;
	private InfoAdapter infoAdapter;
	ImageView iconView;
	TextView nameText;
	TextView joinCountText;
	TextView descText;
	View footerView;
	LoadingContentHelper loadingHelper;
	/**
	 * Position in the info item list carried between calls of fillInfoItems, so each call
	 * continues where the last one stopped.
	 */
	int rotateIndex;
	/**
	 * Row height for the info text views, a fifth of the auto-scroll layout height.
	 * buildIndicators uses a local variable of the same name instead.
	 */
	private int indicatorSize;
	private int indicatorColor;
	int scrollIndex;
	Timer bannerTimer;
	/**
	 * Intent extra key written by newIntent and read in onCreate.
	 */
	private static final String pageIdKey = "key_page_id";
	String pageId;
	final String logTag = "SpreadActivity";
	/**
	 * Two slots filled cyclically by fillInfoItems and turned into views by buildInfoViews.
	 */
	SpreadProduct[] infoItems = new SpreadProduct[2];
	Handler handler = new Handler();

	/**
	 * Set in onPause and cleared in onResume.
	 */
	boolean paused;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageId = getIntent().getStringExtra(pageIdKey);
		loadingHelper = LoadingContentHelper.Builder.from(this).setContentLayout(R.layout.activity_spread).setLoadingLayout(R.layout.loading).setErrorLayout(R.layout.network_error_hint).build();
		// The helper is the content view, so findViewById below finds ids in its content and error
		// layouts, including the retry button.
		setContentView(loadingHelper);

		playText = (TextView) findViewById(R.id.spread_to_play_text);
		findViewById(R.id.btn_retry).setOnClickListener(this);
		findViewById(R.id.spread_to_play).setOnClickListener(this);
		findViewById(R.id.spread_go_back).setOnClickListener(this);

		// The hidden header lives in the content layout and is set up before the list headers that
		// mirror it.
		initHiddenHeader();
		View infoHeader = View.inflate(SpreadActivity.this, R.layout.view_spread_info_header, null);
		bindInfoHeader(infoHeader);
		containerHeader = (ViewGroup) View.inflate(SpreadActivity.this, R.layout.view_spread_container_header, null);
		initBannerHeader();

		listView = (ObservableExpandableListView) findViewById(R.id.list);
		listView.setScrollViewCallbacks(this);
		// Zero indicator bounds together with a null group indicator remove the expand arrow from
		// group rows.
		listView.setIndicatorBounds(0, 0);
		listView.setDividerHeight(0);
		listView.setDivider(null);
		listView.setChildDivider(new ColorDrawable(Color.parseColor("#00000000")));
		listView.setGroupIndicator(null);//去掉分组列表左边的三角按钮   
		// The container header is added first, so it sits above the info header. Passing false
		// makes neither header selectable.
		listView.addHeaderView(containerHeader, null, false);
		listView.addHeaderView(infoHeader, null, false);
		infoAdapter = new InfoAdapter(this, new ArrayList<>());
		listView.setAdapter(infoAdapter);
		footerView = new View(this);

		// The footer starts at 1dp, the same floor that adjustFooterHeight and
		// animateFooterCollapse return it to.
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(this, 1f)));
		listView.addFooterView(footerView);
		listView.setOnTouchListener(new ListTouchListener(this));

		loadSpreadData();
		// The stats request has no callback, so its result is ignored.
		reportClickStats();
	}

	final void animateFooterCollapse() {
		View view = footerView;
		// Animates the footer height from its current value down to 1dp over 400 ms, through a
		// wrapper that exposes the height as an animatable property.
		ObjectAnimator animator = ObjectAnimator.ofInt(new LayoutParamsWrapper(view), "height",
				view.getLayoutParams().height,
				DisplayUtils.dip2px(this, 1f));
		animator.addListener(new FooterAnimatorListener(this));
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.setDuration(400);
		animator.start();
	}

	/**
	 * A negative dy grows the footer by |dy| up to 190dp, a positive dy shrinks it down to 1dp,
	 * and 0 changes nothing. For example, at density 3 the cap is 570px: a height of 560 with dy
	 * -30 gives 590, which is clamped to 570. A height of 80 with dy +100 gives -20, which is
	 * clamped to 3.
	 */
	void adjustFooterHeight(int dy) {
		AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) footerView
				.getLayoutParams();
		if (dy < 0) {
			int offset = Math.abs(dy);
			int height = layoutParams.height + offset;
			int max = DisplayUtils.dip2px(this, 190f);
			if (height <= max) {
				layoutParams.height = height;
			} else {
				layoutParams.height = max;
			}
			footerView.setLayoutParams(layoutParams);
		} else if (dy > 0) {
			int offset = Math.abs(dy);
			int height = layoutParams.height - offset;
			int min = DisplayUtils.dip2px(this, 1f);
			if (height > min) {
				layoutParams.height = height;
			} else {
				layoutParams.height = min;
			}
			footerView.setLayoutParams(layoutParams);
		}
	}

	private void bindInfoHeader(View infoHeader) {
		descText = (TextView) infoHeader.findViewById(R.id.spread_desc);
		iconView = (ImageView) infoHeader.findViewById(R.id.spread_icon);
		nameText = (TextView) infoHeader.findViewById(R.id.spread_name);
		joinCountText = (TextView) infoHeader.findViewById(R.id.spread_join_count);
		productPager = (ViewPager) infoHeader.findViewById(R.id.spread_product_pager);
		autoScrollLayout = (AutoScrollLinearLayout) infoHeader.findViewById(R.id.spread_auto_scroll);
		// Dividing the scroll layout height by 5 lets five info rows of this height fit in it.
		indicatorSize = getResources().getDimensionPixelSize(R.dimen.spread_scroll_layout_height) / 5;
		autoScrollLayout.setItemHeight(indicatorSize);
		indicatorGroup = (RadioGroup) infoHeader.findViewById(R.id.spread_product_pager_indicator);
		indicatorColor = Color.parseColor("#547081");

		productPager.addOnPageChangeListener(new ProductPageChangeListener(this));
	}



	private void initBannerHeader() {
		bannerLayout = (ViewGroup) containerHeader.findViewById(R.id.spread_banner_layout);
		bannerPager = (ViewPager) bannerLayout.findViewById(R.id.spread_banner_pager);

		// Keeps two pages on each side of the current banner alive, with a 10dp gap between pages.
		bannerPager.setOffscreenPageLimit(2);
		int pageMargin = DisplayUtils.dip2px(this, 10);
		bannerPager.setPageMargin(pageMargin);
		bannerLayout.setOnTouchListener(new BannerTouchListener(this));
		bannerPager.addOnPageChangeListener(new BannerPageChangeListener(this));
	}

	private void initHiddenHeader() {
		hiddenHeader = (ViewGroup) findViewById(R.id.hidden_header);
		hiddenHeader.setBackgroundColor(Color.parseColor("#40000000"));
		hiddenBannerPager = (ViewPager) hiddenHeader.findViewById(R.id.spread_banner_pager);
		hiddenBannerPager.setOffscreenPageLimit(2);
		int pageMargin = DisplayUtils.dip2px(this, 10);
		hiddenBannerPager.setPageMargin(pageMargin);
		hiddenHeader.setOnTouchListener(new HiddenTouchListener(this));
		hiddenBannerPager.addOnPageChangeListener(new HiddenPageChangeListener(this));
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
		// The overlay is hidden only when the list is back at its exact top.
		if (listView.getFirstVisiblePosition() == 0 && scrollY == 0) {
			hiddenHeader.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDownMotionEvent() {
		// Intentionally empty
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		// A down state shows the overlay unless the first list row is visible. An up state always
		// hides it, and other states leave it as it is.
		if (scrollState == ScrollState.DOWN) {
			if (listView.getFirstVisiblePosition() == 0) {
				hiddenHeader.setVisibility(View.GONE);
			} else {
				hiddenHeader.setVisibility(View.VISIBLE);
			}
		} else if (scrollState == ScrollState.UP) {
			hiddenHeader.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.spread_to_play:
			PluginChecker.launchPlugin(this, "dafeiji_sub_btn");
			break;
		case R.id.spread_go_back:
			finish();
			break;
		case R.id.btn_retry:
			loadSpreadData();
			break;
		default:
			break;
		}
	}

	private void loadSpreadData() {
		loadingHelper.showLoading();
		// The page id is inserted with %s, so a missing extra formats as the text "null".
		String url = String.format("http://m.videosite.example/mobile/xifen/apps/spread_pageId-%s.html", pageId);
		HttpClient2.get(url, null, new SpreadResponseCallback(this));
	}

	private void reportClickStats() {
		HttpClient2.get("http://stats.videosite.example/apps/mobileStats.php?type=9&f=click&id=191", null, null);
	}

	/**
	 * Binds banners first, then the header text and product pager, then the grouped list.
	 */
	void bindSpreadInfo(SpreadInfo s) {
		bindBanners(s);
		bindHeaderText(s);
		bindInfoList(s);
	}

	private void bindInfoList(SpreadInfo s) {
		infoAdapter.setData(s.getGroups());
		infoAdapter.notifyDataSetChanged();

	}

	private void bindHeaderText(SpreadInfo s) {
		ImageLoader.getInstance().displayImage(s.getIconUrl(), iconView, PrivetixApplication.imageOptions);
		joinCountText.setText(s.getJoinCount());
		nameText.setText(s.getName());
		descText.setText(s.getDesc());
		productAdapter = new ImagePagerAdapter();
		productAdapter.setData(s.getProducts());
		// Indicators are built before the adapter is set. Their ids 0..n-1 equal the product page
		// positions.
		buildIndicators(s.getProducts().size());
		productPager.setAdapter(productAdapter);
		playText.setText(s.getPlayText());
	}

	/**
	 * Replaces the radio buttons with one 6dp square per product, each followed by a 6dp gap
	 * except the last, and checks the first. For example, 3 products take 3×6 + 2×6 = 30dp. A size
	 * of 0 leaves the existing indicators untouched.
	 */
	private void buildIndicators(int size) {
		if (size > 0) {
			int indicatorSize = DisplayUtils.dip2px(this, 6);
			indicatorGroup.removeAllViews();
			indicatorGroup.clearCheck();
			for (int i = 0; i < size; i++) {
				RadioButton button = new RadioButton(this);
				button.setButtonDrawable(null);
				button.setPadding(0, 0, 0, 0);
				Drawable drawable = ContextCompat.getDrawable(this, R.drawable.selector_spread_indicator);
				if (Build.VERSION.SDK_INT >= 16) {
					button.setBackground(drawable);
				} else {
					button.setBackgroundDrawable(drawable);
				}

				// The id equals the page index, which is why check(0) selects the first button.
				button.setId(i);
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(indicatorSize, indicatorSize);
				if (i < size - 1) {
					params.rightMargin = indicatorSize;
				}
				button.setLayoutParams(params);
				indicatorGroup.addView(button);
			}
			indicatorGroup.check(0);

		}
	}

	private void bindBanners(SpreadInfo s) {
		bannerAdapter = new ImagePagerAdapter();
		bannerAdapter.setData(s.getBanners());
		bannerPager.setAdapter(bannerAdapter);
		ItemImageClickListener listener = new ItemImageClickListener(this);
		bannerAdapter.setOnItemClickListener(listener);

		// Each pager gets its own adapter over the same banner list, and both share one click
		// listener.
		ImagePagerAdapter hiddenBannerAdapter = new ImagePagerAdapter();
		hiddenBannerAdapter.setOnItemClickListener(listener);
		hiddenBannerAdapter.setData(s.getBanners());
		hiddenBannerPager.setAdapter(hiddenBannerAdapter);
		// The timer is only started when there are info items. It runs first at once and then
		// every 4000 ms.
		if (s.getInfoItems().size() > 0) {
			bannerTimer = new Timer();
			bannerTimer.schedule(new BannerRotateTask(this, s), 0, 4000);

		}

	}

	/**
	 * Needs at least two entries in infoItems and returns one single-line text view per slot,
	 * holding that item's title.
	 */
	View[] buildInfoViews(SpreadProduct[] infoItems) {
		View[] views = new View[2];
		TextView view1 = createInfoTextView();
		view1.setText(infoItems[0].getTitle());
		TextView view2 = createInfoTextView();
		view2.setText(infoItems[1].getTitle());
		views[0] = view1;
		views[1] = view2;
		return views;
	}

	private TextView createInfoTextView() {
		TextView textView = new TextView(this);
		// Each row is as tall as indicatorSize and indented 17dp, with 10sp single-line text in
		// the indicator colour.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, indicatorSize);
		int leftMargin = DisplayUtils.dip2px(this, 17);
		lp.leftMargin = leftMargin;
		textView.setLayoutParams(lp);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextSize(10);
		textView.setSingleLine();
		textView.setTextColor(indicatorColor);
		return textView;
	}

	/**
	 * Fills both slots with the next two items, wrapping to the start when the index passes the
	 * end. For example, with 3 items and rotateIndex 2, the slots get items 2 and 0, and
	 * rotateIndex ends at 1. With one item both slots hold it. items must not be empty, or the
	 * modulo divides by zero.
	 */
	void fillInfoItems(SpreadProduct[] infoItems, List<SpreadProduct> items) {
		for (int i = 0; i < 2; i++) {
			if (rotateIndex >= items.size()) {
				rotateIndex %= items.size();
			}
			infoItems[i] = items.get(rotateIndex++);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}

	@Override
	protected void onPause() {
		// The flag is set before the superclass pause runs.
		paused = true;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (bannerTimer != null) {
			// Clearing the timer stops further rotation ticks after the activity is gone.
			bannerTimer.cancel();
			bannerTimer = null;
		}
		// Drops HTTP requests started with this activity as context, including the page data load.
		HttpClient2.cancelRequests(this, true);
		super.onDestroy();
	}

	/**
	 * Builds the launching intent that stores the page id under the key onCreate reads.
	 */
	public static Intent newIntent(Context context, String pageId) {
		Intent intent = new Intent(context, SpreadActivity.class);
		intent.putExtra(pageIdKey, pageId);
		return intent;
	}





}
