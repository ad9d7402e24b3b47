/*
 * Shows a single mobile web page in a WebView under a custom action bar, switching between a
 * loading panel, the page and an error panel as the WebViewClient reports progress. Three shared
 * flags tie the callbacks to the buttons. loadFailed keeps the error panel up after a failed load,
 * reloadRequested makes the refresh button spin only for loads the user asked for, and
 * cookiesSynced limits the cookie copy to the first finished page. onCreate builds the animation
 * and both view sets before initWebView starts the first load, because its callbacks use them.
 */
package com.privetix.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.chance.v4.base.BaseActivity;
import com.chance.v4.util.CookieSync;
import com.chance.v4.util.Logger;

import java.util.Calendar;

/**
 * Back, search, refresh and retry clicks all arrive at onClick through this listener.
 */
public class StarDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private WebView mWebView;
	private static final String logTag = "StarDetailActivity";

	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;

	private Button retryButton;

	private String baseUrl;
	// 登录地址
	private static final String qqLoginUrlPrefix = "videosite-vw://qqlogin/";
	/**
	 * Starts false and is set after the first onPageFinished, so syncCookies runs once per
	 * activity instance.
	 */
	boolean cookiesSynced;
	/**
	 * True from a refresh or retry click until that load ends. setLoadingState(true) spins the
	 * refresh button only when it is set, and a finished or failed load clears it.
	 */
	boolean reloadRequested = false;
	/**
	 * Set by onReceivedError and cleared by onPageStarted. onPageFinished still fires after an
	 * error, and this flag stops it from swapping the error panel back for the page.
	 */
	boolean loadFailed = false;
	Animation refreshAnimation = null;

	private TextView titleView;
	private ImageButton backButton;
	private ImageButton searchButton;
	private ImageButton refreshButton;

	private String starName = "faker";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		useDefaultPageName = false;
		setContentView(R.layout.activity_detail_star);

		// Created before any load can start, because setLoadingState(true) hands it to the refresh
		// button.
		refreshAnimation = createRotateAnimation();

		// Order matters here. initViews assigns mWebView and the panels, and initActionBar assigns
		// refreshButton; initWebView's callbacks use all of these once its loadUrl runs.
		initViews();
		initActionBar();
		initWebView();

		// Only non-null when the activity is being recreated; it brings back the WebView state
		// stored by onSaveInstanceState.
		if (savedInstanceState != null) {
			mWebView.restoreState(savedInstanceState);
		}

		pageName = "web_" + starName;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mWebView.saveState(outState);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		baseUrl = "http://m.videosite.example";
		Logger.log("StarDetailActivity", "baseUrl:" + baseUrl);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		// An alpha of 1 out of 255 makes the background almost fully transparent, so the layout
		// behind shows through while pages draw.
		mWebView.setBackgroundColor(Color.argb(0x01, 0x00, 0x00, 0x00));
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setPluginState(WebSettings.PluginState.ON);
		// Every load goes to the network, so refresh and retry always fetch fresh content.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		
		mWebView.setOnTouchListener(new View.OnTouchListener() {				
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves every touch to the WebView's own handling.
				return false;
			}
		});
		
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView webView, String url, Bitmap favicon) {
				// A new load clears the previous failure before the loading panel appears.
				loadFailed = false;
				setLoadingState(true);
			}

			@Override
			public void onPageFinished(WebView webView, String url) {
				if (!loadFailed) {
					setLoadingState(false);
				}
				// Only the first finished page of this activity, successful or not, triggers a
				// cookie copy.
				if (!StarDetailActivity.this.cookiesSynced) {
					syncCookies();
					StarDetailActivity.this.cookiesSynced = true;
				}
			}

			@Override
			public void onReceivedError(WebView webView, int errorCode, String description,
					String failingUrl) {
				loadFailed = true;
				showErrorState();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				// Returning false lets the WebView follow every link itself, inside this activity.
				return false;
			}
		});
		mWebView.loadUrl(baseUrl);
	}
	
	private Animation createRotateAnimation(){
		// A full turn about the view's centre, 0.5 of its width and of its height.
		RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, 
				Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);   
		LinearInterpolator lin = new LinearInterpolator(); 
		anim.setDuration(1000L);
		// -1 equals Animation.INFINITE, so the icon keeps spinning until clearAnimation is called.
		// With the linear interpolator it turns at a constant speed of one turn per 1000 ms.
		anim.setRepeatCount(-1);
		anim.setInterpolator(lin);
		
		return anim;
	}


	/**
	 * Copies the WebView's cookie for the site domain into CookieSync with an expiry 14 days
	 * ahead, then flushes the WebView cookie store. For example, if this runs on day 100 of the
	 * year, the cookie expires on day 114.
	 */
	protected void syncCookies() {
		// createInstance must come before CookieSyncManager.getInstance, which fails if no
		// instance exists yet.
		CookieSyncManager.createInstance(this);
		String cookie = CookieManager.getInstance().getCookie("videosite.example");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, 14);
		CookieSync.saveCookie(cookie, "videosite.example", cal.getTime());
		CookieSyncManager.getInstance().sync();
	}



	/**
	 * Besides showing only the error panel, this stops any refresh spin and clears
	 * reloadRequested.
	 */
	final void showErrorState() {
		loadingLayout.setVisibility(View.GONE);
		mWebView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		reloadRequested = false;
		refreshButton.clearAnimation();
	}

	/**
	 * true shows only the loading panel and spins the refresh button for user-requested reloads.
	 * false shows only the page and ends any spin.
	 */
	final void setLoadingState(boolean flag) {
		if (flag) {
			loadingLayout.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			
			if( reloadRequested ){
				refreshButton.startAnimation(refreshAnimation);
			}
			
		} else {
			loadingLayout.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			reloadRequested = false;
			refreshButton.clearAnimation();
		}
	}

	private void initActionBar() {
		View vg = View.inflate(this, R.layout.actionbar_customview_channel, null);
		titleView = (TextView) vg.findViewById(R.id.tv_title);
		titleView.setText(starName);
		backButton = (ImageButton) vg.findViewById(R.id.ibtn_back);
		searchButton = (ImageButton) vg.findViewById(R.id.ibtn_search);
		refreshButton = (ImageButton) vg.findViewById(R.id.ibtn_refresh);
		refreshButton.setBackgroundResource(R.drawable.actionbar_refresh_btn_selector);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(vg);
	}

	private void initViews() {
		mWebView = (WebView) findViewById(R.id.mWebView);

		loadingLayout = (RelativeLayout) findViewById(R.id.network_loading);
		errorLayout = (RelativeLayout) findViewById(R.id.network_load_error);
		// The retry button is looked up inside the error panel, so that layout must contain
		// btn_retry.
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log(logTag, "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.log(logTag, "onPause");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// true means the key was consumed. Only non-back keys fall through to the base class.
		boolean flag = true;
		// Back walks the WebView history first and closes the activity only when no history is
		// left.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			break;

		case R.id.ibtn_search:
			Intent search = new Intent(this, SearchKeyWordActivity.class);
			startActivity(search);
			break;
			
		case R.id.ibtn_refresh:
			// Setting the flag before reload makes the coming onPageStarted spin the refresh
			// button.
			reloadRequested = true;
			mWebView.reload();
			
			break;
			
		case R.id.btn_retry:
			// Retry reloads the current page the same way, with the spinner.
			reloadRequested = true;
			mWebView.reload();
			break;
		}
	}
}
