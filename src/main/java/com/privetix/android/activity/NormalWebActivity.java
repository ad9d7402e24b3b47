/*
 * Shows an arbitrary page in a pull-to-refresh WebView, with the title and first address taken
 * from the launching Intent. readIntentExtras must run before initViews, which loads firstUrl, and
 * before initTitleBar, which shows title. The listeners built with this activity lead to its
 * helpers: handleDownload with buildApkUrl for download requests, openExternalUrl, syncCookies and
 * the loading and error toggles. The page reloads after a matching login result, or once on resume
 * when reloadOnResume is set, and the back key walks web history before finishing.
 */
package com.privetix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.view.TitleBarView;
import com.chance.v4.util.AppUtil;
import com.chance.v4.util.CookieSync;
import com.chance.v4.util.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalWebActivity extends BaseActivity {

	final String tag = "NormalWebActivity";

	String title = null;
	String firstUrl = null;
	boolean hasError = false;
	boolean needsReload = false;

	PullToRefreshWebView pullToRefreshWebView = null;
	WebView webView = null;
	/**
	 * When set, the next onResume reloads the page once and clears the flag, so later resumes do
	 * not reload.
	 */
	boolean reloadOnResume = false;
	/**
	 * Request code matched in onActivityResult; together with result code 6000 it triggers a page
	 * reload.
	 */
	int requestCode = 10101;
	private static final String qqLoginUrl = "videoapp-vw://qqlogin/";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Logger.debug(tag, "onCreate()");
		super.onCreate(savedInstanceState);
		useDefaultPageName = false;
		pageName = tag;
		readIntentExtras();
		View v = View.inflate(this, R.layout.activity_normal_web, null);
		initViews(v);
		
		setContentLayout(v);
		initTitleBar();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (reloadOnResume) {
			reloadOnResume = false;
			webView.reload();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	private void readIntentExtras() {
		Intent intent = this.getIntent();
		title = intent.getStringExtra("title");
		firstUrl = intent.getStringExtra("firstUrl");
	}

	/**
	 * A null url gives the mobile home with no parameters. "x/p?a=1" becomes
	 * "x/p?a=1&from=android&ver=500", and "x/p" becomes "x/p?from=android&ver=500". "from=lieyou"
	 * is rewritten to "from=android", and an address already holding from=android only gains
	 * "&ver=500". A '?' at index 0 counts as absent, because the test is > 0.
	 */
	final String buildPageUrl(String url) {

		if (url == null) {
			url = "http://m.videoapp.example";
		} else {
			if (url.indexOf("from=android") < 0) {
				if (url.indexOf("from=lieyou") < 0) {
					if (url.indexOf("?") > 0) {
						url = url + "&from=android";
					} else {
						url = url + "?from=android";
					}
				} else {
					url = url.replace("from=lieyou", "from=android");
				}
			}
			url += "&ver=500";
		}

		return url;
	}
	
	public RelativeLayout loadingLayout;
	public RelativeLayout errorLayout;
	public Button retryButton;
	

	private void initViews(View v) {
		
		loadingLayout = (RelativeLayout) v.findViewById(R.id.network_loading);
		errorLayout= (RelativeLayout) v.findViewById(R.id.network_load_error);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);

		pullToRefreshWebView = (PullToRefreshWebView) v
				.findViewById(R.id.ptr_webview_base);
		webView = pullToRefreshWebView.getRefreshableView();

		pullToRefreshWebView
				.setOnRefreshListener(new WebRefreshListener(NormalWebActivity.this));
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setBackgroundColor(Color.argb(1, 0, 0, 0));

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);

		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The application-wide userAgent text is appended to the WebView's default user agent, not
		// used in its place.
		webSettings.setUserAgentString(webSettings.getUserAgentString()
				+ PrivetixApplication.userAgent);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.setOnTouchListener(new NormalWebTouchListener(NormalWebActivity.this));
		webView.setWebViewClient(new NormalWebViewClient(NormalWebActivity.this));
		webView.setDownloadListener(new WebDownloadListener(NormalWebActivity.this));

		if (firstUrl == null) {
			webView.loadUrl("http://m.videoapp.example");
		} else {
			webView.loadUrl(firstUrl);
		}
	}

	/**
	 * startActivity throws ActivityNotFoundException when no app handles the Uri, so
	 * handleDownload wraps its calls in try/catch.
	 */
	protected void openExternalUrl(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri contentUrl = Uri.parse(url);
		intent.setData(contentUrl);
		startActivity(intent);
	}

	/**
	 * The input is either JSON with packName, link and fileName, with its quotes possibly escaped
	 * as &quot;, or a plain address. Non-JSON text is opened as an external link, and a link not
	 * ending in ".apk" opens through a VIEW intent. Only ".apk" links go to AppUtil.downloadApk
	 * after buildApkUrl, and a failed open shows a toast.
	 */
	protected void handleDownload(String downloadInfo) {
		Logger.debug(tag, "downloadFile str == " + downloadInfo);
		try {
			downloadInfo = downloadInfo.replaceAll("&quot;", "\"");
			JSONObject obj = new JSONObject(downloadInfo);
			String packName = obj.optString("packName");
			String link = obj.optString("link");
			String fileName = obj.optString("fileName");
			if (TextUtils.isEmpty(fileName)) {
				// An empty or missing fileName is replaced by a random UUID plus ".apk", so the
				// download always has a name.
				fileName = UUID.randomUUID() + ".apk";
			}
			if (!link.endsWith(".apk")) {
				try {
					Uri uri = Uri.parse(link);
					startActivity(new Intent("android.intent.action.VIEW", uri));
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "下载链接异常", Toast.LENGTH_SHORT).show();
				}
			} else {
				AppUtil.downloadApk((Context) this, buildApkUrl(link), fileName, packName);
			}
		} catch (JSONException e) {
			try {
				openExternalUrl(downloadInfo);
			} catch (Exception ex) {
				ex.printStackTrace();
				Toast.makeText(this, "下载链接异常", Toast.LENGTH_SHORT).show();
			}
			e.printStackTrace();
		}
	}

	/**
	 * Percent-encodes only the file name, keeping the directory and query. For "h/d/My
	 * App.apk?x=1" the query is "?x=1" and the file "My App" encodes to "My+App", then "My%20App",
	 * giving "h/d/My%20App.apk?x=1". The '+' swap is needed because URLEncoder uses form encoding.
	 * If '/' or '.' is missing, or the last '.' comes before the last '/', substring throws and
	 * url is returned unchanged.
	 */
	String buildApkUrl(String url) {
		try {
			int queryIndex = url.indexOf("?");
			String query = queryIndex >= 0 ? url.substring(queryIndex) : "";
			String path = queryIndex >= 0 ? url.substring(0, queryIndex) : url;
			String file = path.substring(path.lastIndexOf("/") + 1,
					path.lastIndexOf("."));
			file = URLEncoder.encode(file, "utf-8").replace("+", "%20");
			String fileDir = path.substring(0, path.lastIndexOf("/"));
			url = fileDir + "/" + file + ".apk" + query;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// this.requestCode is needed because the parameter hides the field.
		if (requestCode == this.requestCode && resultCode == 6000) {
			Logger.debug(tag, "登录成功，重新重新加载一次,同步cookie");
			needsReload = false;
			webView.reload();
		}
	}

	/**
	 * Persists the site's WebView cookies through CookieSync with an expiry 14 days ahead, then
	 * flushes CookieSyncManager, which has to be created first.
	 */
	protected void syncCookies() {
		CookieSyncManager.createInstance(this);
		String cookieString = CookieManager.getInstance().getCookie("videoapp.example");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, 14);
		CookieSync.saveCookie(cookieString, "videoapp.example", cal.getTime());
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Needs titleBar from initTitleBar; a null text shows the fixed fallback title.
	 */
	protected void setTitleText(String text)
	{
		if (text == null) {
			titleBar.setTitle("详情");
		} else {
			titleBar.setTitle(text);
		}
	}
	
	public void showLoading(boolean isShow) {
		if (isShow) {
			loadingLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
		} else {
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
	}
	
	public void showError(WebView v) {
		loadingLayout.setVisibility(View.GONE);
		v.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	TitleBarView titleBar = null;
	private void initTitleBar() {
		titleBar = new TitleBarView(this);
		titleBar.setIbtnbackClickListener(new FinishClickListener(this));
		titleBar.setTitle(title);
		
		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayOptions(16); // 16 = DISPLAY_SHOW_CUSTOM
		actionbar.setCustomView(titleBar);
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		boolean flg = false;
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK)
		{
			if (this.webView.canGoBack())
			{
				this.webView.goBack();
			} else
			{
				// -1 is Activity.RESULT_OK, reported to the caller only when back leaves the
				// activity rather than going back a page.
				this.setResult(-1);
				this.finish();
			}
			flg = true;
		} else
		{
			flg = super.onKeyDown(keyCode, event);
		}
		return flg;
	}

}
