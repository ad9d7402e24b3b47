/*
 * Shows one page from the ChannelInfo passed as the "choutiInfo" extra, under a title bar with its
 * title; when its url is null, a default address is used. Loading, page and error panels share one
 * area. A WebViewClient drives them through loadedFlag: a page start shows loading, an error shows
 * the error panel, and a finish reveals the page only if no error came after the start. Every link
 * is loaded through loadUrl after WebView cookies are copied into CookieSync, and the back key
 * walks history before closing the activity.
 */
package com.privetix.android.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.ActivityRegistry;
import com.privetix.android.entity.ChannelInfo;
import com.chance.v4.util.CookieSync;
import com.chance.v4.util.Logger;
import com.privetix.android.view.TitleBarView;
import com.chance.v4.stats.PageTracker;

import java.util.Calendar;
import java.util.Date;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
/****
 * 攻略查看页面
 * */
public class GonlueActivity extends ActivityRegistry implements OnClickListener {

	// Read from the intent in onCreate; initActionBar and initWebView read its title and url, so
	// the extra must be present before they run.
	ChannelInfo chouti;
	
	private WebView webView;
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	
	private Button retryButton;
	
	/***攻略页面的默认url地址*/
	private String defaultUrl = "http://m.appsite.example";
	// Chosen once in initWebView; retry reloads this address, not the page currently shown.
	private String targetUrl;
	
	boolean loadedFlag;
	
	//初始化views
	private void initViews(RelativeLayout layout) {
		webView = (WebView) layout.findViewById(R.id.mWebView);
		loadingLayout = (RelativeLayout) layout.findViewById(R.id.network_loading);
		errorLayout = (RelativeLayout) layout.findViewById(R.id.network_load_error);
		// The retry button is looked up inside the error panel, so the layout must nest btn_retry
		// within network_load_error.
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
	}
	
	//页面时机显示控制，true显示等待，默认false，即显示结果
	private void setLoadingVisible(boolean show){
		// The error panel is hidden in both branches, so revealing the page also clears an earlier
		// error panel.
		if(show){ //显示加载
			loadingLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
		}else{ //显示结果
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
	}
	
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		//设置chouti中的url参数
		if(chouti.url == null){
			// A null url in the ChannelInfo falls back to the default address.
			targetUrl = defaultUrl;
		}else{
			targetUrl = chouti.url;
		}
		
		//设置WebView的一些参数
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		// Alpha 1 out of 255 gives a nearly transparent background behind the page.
		webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setDomStorageEnabled(true);
		setting.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);// 适应内容大小
		setting.setPluginState(PluginState.ON);
		// Pages are always fetched from the network and never from the WebView cache.
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setRenderPriority(RenderPriority.HIGH);
		// Returning false for every action leaves all touch handling to the WebView.
		webView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				default:
					return false;
				}
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url.contains("mobile/redirect--url-")){ //目标页面有游戏跳转链接  （公告栏时一样）
					int startIndex = url.indexOf("mobile/redirect--url-");
					String targetUrl = url.substring(startIndex + 21, url.length());
					targetUrl = targetUrl.replaceFirst("_appid", "?appid");
					syncCookies();
					view.loadUrl(targetUrl);
				}else if(url.endsWith(".apk")){
					//下载
				}else{
					syncCookies();
					view.loadUrl(url);
				}
				return true;
			}
			
			// The flag check means the finish that follows a failed load leaves the error panel
			// visible.
			@Override
			public void onPageFinished(WebView view, String url) {
				//显示加载结果
				if(loadedFlag){
					setLoadingVisible(false);
				}
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				// Clearing the flag stops the next onPageFinished from swapping the page back in.
				loadedFlag = false;
				showErrorView();
			}
			
			@SuppressLint("NewApi")
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each new page start, including a retry, re-arms the flag and shows the loading
				// panel.
				loadedFlag = true;
				setLoadingVisible(true);
			}
		});
		// The first load starts as soon as the WebView is configured.
		webView.loadUrl(targetUrl); //打开网页
	}
	
	//显示错误
	final void showErrorView() {
		// Hides both the loading panel and the WebView; the next onPageStarted replaces this with
		// the loading panel.
		loadingLayout.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}
	
	//标题栏的初始化
	private void initActionBar(){
		TitleBarView titleBar = new TitleBarView(this);
		// The title comes from the ChannelInfo, and the bar is shown as the action bar's only
		// content.
		titleBar.setTitle(chouti.title); //攻略名称设置
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(titleBar);
	}
	
	
	private void setListeners(){
		retryButton.setOnClickListener(this);
	}
	
	/**同步cookie到主域名**/
	protected void syncCookies() {
		// Cookies the WebView holds for this domain are copied into CookieSync, with an expiry 14
		// days after the moment of the call.
		String domain = "appsite.example";
		// createInstance has to run before CookieSyncManager.getInstance below, which throws if no
		// instance was created.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		String cookies = cookieManager.getCookie(domain);
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, 14);
		Date expires = cal.getTime();
		CookieSync.saveCookie(cookies, domain, expires);
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the retry button is registered with this listener; it reloads targetUrl.
		case R.id.btn_retry: //重试
			webView.loadUrl(targetUrl);
			break;
		}
	}
	

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated and its views bound before it is set as the content.
		RelativeLayout layout = (RelativeLayout) View.inflate(this, R.layout.activity_gonglue, null);
		initViews(layout);
		setContentLayout(layout);
		
		//接口参数，初始化时传入攻略页面的ChoutiInfo
		chouti = getIntent().getParcelableExtra("choutiInfo");
		//事件直接设置
		setListeners();
		//应用栏初始化
		initActionBar();
		//构建webview
		initWebView();
		
		// Restores the back/forward list that onSaveInstanceState stored when the activity is
		// recreated.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// The back key is always consumed: it steps back in history when possible and closes the
		// activity otherwise; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack(); //返回上个网页
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	@Override
	protected void onPause() {
		super.onPause();
		Logger.log("GonlueActivity", "onPause");
		// Page statistics are paused and resumed in step with the activity lifecycle.
		PageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log("GonlueActivity", "onResume");
		PageTracker.onResume(this);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
	}
}
