/*
 * Hosts one pull-to-refresh WebView that opens the channel URL passed in the intent. As the
 * WebViewClient reports progress it switches between the loading, error and page panels, and it
 * keeps the title bar and back key in step with the web history. Link clicks are filtered: http
 * links, and on KitKat and later file links, load in place, while a login-scheme URL is read as a
 * JSON login result that saves cookies and finishes the activity with the user's details. Helpers
 * also fetch card JSON on a worker thread and turn an HTML-escaped JSON download request into an
 * APK download.
 */
package com.privetix.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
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
import com.privetix.android.base.PrivetixApplication;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.entity.ChannelInfo;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.view.TitleBarView;
import com.chance.v4.util.CookieSync;
import com.chance.v4.util.AppUtil;
import com.chance.v4.util.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GonglueActivity3 extends BaseActivity {
	String tag=GonglueActivity3.class.getSimpleName();
	/**
	 * Start page loaded when the intent's channel carries no URL.
	 */
	private String homeUrl = "http://m.privetix.com";
	boolean isLoading = false;
	boolean cookieSynced = false;
	PullToRefreshWebView webRefreshView = null;
	WebView webView = null;
	boolean needReload = false;
	/**
	 * Request code checked in onActivityResult together with result code 6000 to detect a finished
	 * login.
	 */
	int loginRequestCode = 10101;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			}
		}
	};
	String lastUrl = null;
	String cardApiUrl = null;

	/**
	 * Runs on the thread started by fetchCardInfo and reads cardApiUrl. fetchCardInfo writes that
	 * field before starting the thread, so the new thread sees the value.
	 */
	private Runnable cardFetchTask = new Runnable() {

		@Override
		public void run() {
			fetchText(cardApiUrl);
		}
	};

	String targetUrl = null;
	TitleBarView titleBar = null;
	ChannelInfo chouTiInfo;
	public RelativeLayout errorLayout;
	public RelativeLayout loadingLayout;
	public Button retryButton;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// readIntent must run first, because pageName here and the start URL and title set up by
		// bindViews and initActionBar all read chouTiInfo.
		readIntent();
		useDefaultPageName = false;
		pageName = chouTiInfo.title;
		View contentView = View.inflate(this, R.layout.activity_normal_web, null);
		bindViews(contentView);
		setContentLayout(contentView);
		// The title bar is built after bindViews has already started loading. This works because
		// updateTitle runs only from onPageFinished, which arrives later on the main thread.
		initActionBar();
	};

	@Override
	protected void onResume() {
		super.onResume();
		// One-shot flag: it is cleared before the reload, so a later resume does not reload again
		// unless the flag is set to true once more.
		if (needReload) {
			needReload = false;
			webView.reload();
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		Logger.log(tag, "onPause");
	};

	private void readIntent() {
		chouTiInfo = (ChannelInfo) getIntent().getParcelableExtra("choutiInfo");
	}

	private void bindViews(View v) {
		loadingLayout = (RelativeLayout) v.findViewById(R.id.network_loading);
		errorLayout = (RelativeLayout) v.findViewById(R.id.network_load_error);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry loads targetUrl, the channel's start page, not the page that failed.
				webView.loadUrl(targetUrl);
			}
		});
		webRefreshView = (PullToRefreshWebView) v.findViewById(R.id.ptr_webview_base);

		webView = webRefreshView.getRefreshableView();
		webRefreshView.setOnRefreshListener(new OnRefreshListener<WebView>() {

			@Override
			public void onRefresh(PullToRefreshBase<WebView> refreshView) {
				// Pull-down reloads the current page, and onPageFinished ends the refresh spinner.
				webView.reload();
			}
		});
		configureWebView();
		loadStartUrl();
	}

	private void loadStartUrl() {
		// Example: a channel URL of host/a.html becomes host/a.html?from=android. A null URL loads
		// homeUrl with no marker added.
		targetUrl = chouTiInfo.url;
		if (targetUrl == null) {
			targetUrl = homeUrl;
		} else {
			targetUrl += "?from=android";
		}
		webView.loadUrl(targetUrl);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView() {
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		// An alpha of 1 out of 255 gives a nearly transparent black background.
		webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setDomStorageEnabled(true);
		ws.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		ws.setPluginState(PluginState.ON);
		// No-cache mode makes every load and every pull-to-refresh fetch the page again.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setRenderPriority(RenderPriority.HIGH);
		ws.setBuiltInZoomControls(true);
		String ua = webView.getSettings().getUserAgentString();
		// Appends the application's userAgent suffix to the stock user-agent string instead of
		// replacing it.
		ws.setUserAgentString(ua + PrivetixApplication.userAgent);
		webView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the error panel is showing, touches are consumed so the hidden WebView
				// does not react. Returning false at other times lets the WebView handle them.
				if (errorLayout.getVisibility() == View.VISIBLE)
					return true;
				return false;
			}
		});

		webView.setDownloadListener(new DownloadListener() {

			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {

				// Downloads are not saved by the WebView. Their URL is handed to whatever app
				// handles ACTION_VIEW for it.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// WebViewClient ERROR_* codes are negative, so any load error reported here shows
				// the error panel.
				if (errorCode < 0) {
					showError();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				isLoading = false;
				// The error callback arrives before the page finishes. Without this check,
				// setLoadingState(false) would hide the error panel again and show a blank page.
				if (errorLayout.getVisibility() != View.VISIBLE) {
					setLoadingState(false);
				}
				updateTitle();
				webRefreshView.onRefreshComplete();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				lastUrl = url;
				// Every navigation shows the loading panel, including in-page link clicks and
				// pull-to-refresh.
				setLoadingState(true);
				isLoading = true;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A login-scheme URL is consumed here only when handleLoginCallback accepts it. A
				// rejected one falls through and, since it does not start with http, is also
				// blocked.
				if (url.startsWith(LOGIN_SCHEME) && handleLoginCallback(url)) {
					return true;
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						if (url.startsWith("file://")) {
							return false;
						}
					}
					// Returning false lets the WebView load http and https links itself. Any other
					// scheme, such as tel: or market:, is swallowed by returning true.
					if (url.startsWith("http")) {
						return false;
					}
					return true;
				}
			}

		});
	}

	protected void fetchCardInfo(String cardId) {
		// Only the text after the last slash is used as the id, so a cardId of card/42 gives
		// cid-42. An id without a slash is used whole, because lastIndexOf returns -1 and the
		// substring starts at 0.
		cardApiUrl = "http://www.privetix.com/api/privetixApp_action-getCardById_cid-"
				+ cardId.substring(cardId.lastIndexOf("/") + 1)
				+ ".html";
		new Thread(cardFetchTask).start();
	}

	/**
	 * Returns an empty VideoInfo, not null, when text is null, is not a JSON array, or is an empty
	 * array. Otherwise only the first element is parsed.
	 */
	protected VideoInfo parseCard(String text) {
		VideoInfo vi = new VideoInfo();
		if (text != null) {
			try {
				JSONArray arr = new JSONArray(text);
				if (arr != null && arr.length() > 0) {
					vi = new VideoInfo((JSONObject) arr.get(0));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return vi;
	}

	/**
	 * Blocking GET with 3-second connect and read timeouts, so it must run off the main thread, as
	 * in cardFetchTask. It returns the UTF-8 body only on status 200. Any other status, or an I/O
	 * or protocol failure, yields the four-letter text "null", never a null reference.
	 */
	final String fetchText(String url) {
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 3000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 3000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpGet httpget = new HttpGet(url);
		String result = "null";
		try {
			HttpResponse response = httpclient.execute(httpget);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				result = EntityUtils.toString(entity, "UTF-8");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		} finally {
			// The finally block shuts down the client's connection manager on every path, whether
			// or not the body was read.
			httpclient.getConnectionManager().shutdown();
		}
		return result;

	}

	protected void syncCookies() {
		CookieSyncManager.createInstance(GonglueActivity3.this);
		CookieManager cookieManager = CookieManager.getInstance();
		String cookieString = cookieManager.getCookie("privetix.com");
		Calendar ca = Calendar.getInstance();
		// The saved cookie expires 15 days after the moment of this call.
		ca.add(Calendar.DAY_OF_YEAR, 15);
		Date expire = ca.getTime();
		CookieSync.saveCookie(cookieString, "privetix.com", expire);
		// Flushes the WebView cookie store. createInstance above must come before getInstance, or
		// getInstance throws.
		CookieSyncManager.getInstance().sync();
	}

	protected void updateTitle() {
		// While there is back history, the title shows the generic detail string. Back at the
		// first page, it returns to the channel title.
		if (webView.canGoBack()) {
			titleBar.setTitle(getResources().getString(R.string.detail));
		} else {
			titleBar.setTitle(chouTiInfo.title);
		}
	}

	/**
	 * Both branches hide the error panel, so starting or finishing a load clears any earlier
	 * error.
	 */
	public void setLoadingState(boolean doShow) {
		if (doShow) {
			loadingLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
		} else {
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}

	}

	public void showError() {
		loadingLayout.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	private void initActionBar() {
		titleBar = new TitleBarView(this);
		titleBar.setIbtnbackClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors onKeyDown: it steps back in web history first and leaves through the
				// title bar only when there is no history.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					titleBar.performBack();
				}
			}
		});
		titleBar.setTitle(chouTiInfo.title);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setCustomView(titleBar);
	}

	protected boolean handleLoginCallback(String url) {
		try {
			// The JSON result is expected as the URL's last path segment, percent-encoded. For
			// example, the segment %7B%22code%22%3A1%7D decodes to {"code":1}.
			String encodeStr = url.substring(url.lastIndexOf("/") + 1);
			String responseStr = URLDecoder.decode(encodeStr);
			JSONObject jsonObject = new JSONObject(responseStr);
			// optInt gives 0 when code is missing, so such a callback counts as a failure.
			int ret = jsonObject.optInt("code");
			String keys[] = { "at", "t", "f", "b", "n", "wvp" };
			String[] values = new String[keys.length];
			for (int i = 0; i < keys.length; i++) {
				// optString yields an empty string for a missing key, so values never holds null.
				values[i] = jsonObject.optString(keys[i]);
			}
			// wvp feeds vipLevel. A missing value becomes "0", so the caller always gets a numeric
			// string.
			if (values[5].equals("")) {
				values[5] = "0";
			}
			// Only code 1 counts as success. Cookies are saved first, then the caller receives
			// result code 102 with the nickname from n, bid from b and VIP level from wvp, and the
			// activity finishes.
			if (ret == 1) {
				syncCookies();
				Intent rIntent = new Intent();
				rIntent.putExtra("nickName", values[4]);
				rIntent.putExtra("bid", values[3]);
				rIntent.putExtra("vipLevel", values[5]);
				setResult(102, rIntent);
				GonglueActivity3.this.finish();
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads after the login screen returns result 6000 for request 10101, and resets
		// cookieSynced to false.
		if (requestCode == loginRequestCode && resultCode == 6000) {
			Logger.log(tag, "登录成功，重新重新加载一次,同步cookie");
			cookieSynced = false;
			webView.reload();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed. It walks back through web history and, at the first
		// page, leaves through the title bar.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				titleBar.performBack();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static final byte emptyBytes[] = new byte[] {};

	/**
	 * Prefix of in-page login result links. It is checked in shouldOverrideUrlLoading before any
	 * scheme filtering.
	 */
	private static final String LOGIN_SCHEME = "privetix-vw://qqlogin/";

	String buildApkUrl(String originUrl) {
		try {
			// Example: h/d/My App.zip?x=1 splits into the path h/d/My App.zip and the query ?x=1.
			// The name My App is encoded to My%20App, giving h/d/My%20App.apk?x=1, so any
			// extension is replaced by .apk.
			int queryIndex = originUrl.indexOf("?");
			String query = queryIndex >= 0 ? originUrl.substring(queryIndex) : "";
			String path = queryIndex >= 0 ? originUrl.substring(0, queryIndex) : originUrl;
			String str = URLEncoder.encode(path.substring(
					path.lastIndexOf("/") + 1, path.lastIndexOf(".")), "utf-8").replace("+", "%20");
			originUrl = path.substring(0, path.lastIndexOf("/")) + "/" + str + ".apk" + query;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return originUrl;
	}

	protected void downloadFile(String jsonString) {
		Logger.log(tag, "downloadFile str == " + jsonString);
		try {
			// The JSON arrives HTML-escaped, so &quot; entities are turned back into quotes before
			// parsing.
			jsonString = jsonString.replaceAll("&quot;", "\"");
			JSONObject jsonObject = new JSONObject(jsonString);
			String packName = jsonObject.optString("packName");
			String httpUrl = jsonObject.optString("link");
			String filename = jsonObject.optString("fileName");
			if (TextUtils.isEmpty(filename)) {
				// A missing file name becomes a random UUID with .apk appended, so each such
				// download gets a distinct name.
				filename = UUID.randomUUID() + ".apk";
			}
			AppUtil.downloadApk((Context) GonglueActivity3.this, buildApkUrl(httpUrl), filename, packName);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
}
