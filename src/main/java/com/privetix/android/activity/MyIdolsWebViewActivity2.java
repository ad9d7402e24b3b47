/*
 * Shows the signed-in user's idol page in a pull-to-refresh WebView and supplies the helpers that
 * its web client, touch listener and pull listener are built around. onCreate builds the page
 * address from the user's bid, then initViews configures the WebView and starts loading it. Only
 * after that does initTitleBar create titleBar, so setTitleText works only once onCreate has
 * finished. fetchCard fills cardUrl and starts cardRequestTask on a new thread, while httpGet and
 * parseCard provide a blocking fetch and a JSON-to-VideoInfo step. handleLoginResult turns a login
 * callback string into an activity result and persists the WebView cookies through syncCookies.
 */
package com.privetix.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.view.TitleBarView;
import com.chance.v4.util.CookieSync;
import com.chance.v4.util.HttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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

/**
 * 我的关注详情页
 */
public class MyIdolsWebViewActivity2 extends BaseActivity {

	String tag = "MyIdolsWebViewActivity2";
	String title = "我的偶像";

	String idolUrl = null;
	boolean hasError = false;
	boolean isPaused = false;

	PullToRefreshWebView pullToRefreshWebView = null;
	WebView webView = null;
	Handler handler = new WebActivityHandler(this);
	String pendingUrl = null;
	String cardUrl = null;

	private static final String qqLoginUrl = "videoapp-vw://qqlogin/";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		useDefaultPageName = false;
		pageName = "MyIdolsWebViewActivity2";
		// The address is the idol page plus the user's bid, fixed flags and a timestamp from
		// HttpUtils. It must be complete before initViews, which loads it right away.
		idolUrl = "http://m.videoapp.example/mobile/home.php?action=idol&bid=";
		idolUrl += PrivetixApplication.userInfo.bid;
		idolUrl += "&from=android&privetixMobile=1&t=" + HttpUtils.getTimestamp();
		Log.i(tag, "idolUrl == " + idolUrl);
		View v = View.inflate(this, R.layout.activity_normal_web, null);
		initViews(v);
		
		setContentLayout(v);
		initTitleBar();
		
	}
	
	public RelativeLayout loadingLayout;
	public RelativeLayout errorLayout;
	public Button retryButton;
	
	private void initViews(View v) {
		
		loadingLayout = (RelativeLayout) v.findViewById(R.id.network_loading);
		errorLayout= (RelativeLayout) v.findViewById(R.id.network_load_error);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry reloads pendingUrl; this class itself only reads that field.
				webView.loadUrl(pendingUrl);
			}
		});

		pullToRefreshWebView = (PullToRefreshWebView) v
				.findViewById(R.id.ptr_webview_base);
		webView = pullToRefreshWebView.getRefreshableView();
		pullToRefreshWebView
				.setOnPullEventListener(new IdolPullEventListener(MyIdolsWebViewActivity2.this));
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		// Alpha 1 of 255 gives an almost fully transparent black background instead of an opaque
		// one.
		webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);

		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAllowFileAccess(true);
		// A wide viewport with overview mode lays the page out at its own width and then scales it
		// to fit the screen, and the built-in controls keep zoom available.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.setWebChromeClient(new WebChromeClient());

		webView.setOnTouchListener(new WebTouchListener2(MyIdolsWebViewActivity2.this));
		webView.setWebViewClient(new IdolWebViewClient(MyIdolsWebViewActivity2.this));

		if (idolUrl == null)
		{
			webView.loadUrl("http://m.videoapp.example");
		} else
		{
			webView.loadUrl(idolUrl);
		}
	}

	/**
	 * Appends the last path segment of cardLink to the card API prefix and starts cardRequestTask
	 * on a fresh thread. For example, a link ending "/card/123" gives "123" and an address ending
	 * "cid-123.html". A link with no '/' uses the whole string, because lastIndexOf returns -1 and
	 * -1 + 1 = 0.
	 */
	protected void fetchCard(String cardLink)
	{
		cardUrl = "http://www.videoapp.example/api/app_action-getCardById_cid-";
		
		cardUrl += cardLink.substring(cardLink.lastIndexOf("/") + 1);
		cardUrl += ".html";
		new Thread(cardRequestTask ).start();
	}
	
	/**
	 * Built once with this activity at construction, so every fetchCard thread runs the same
	 * Runnable instance.
	 */
	private Runnable cardRequestTask = new CardRequestTask(this);

	/**
	 * Returns an empty VideoInfo unless result is a JSON array with at least one element, in which
	 * case only the first object is converted. A parse error is logged and also gives the empty
	 * object.
	 */
	protected VideoInfo parseCard(String result) {
		VideoInfo cardInfo = new VideoInfo();
		if (result != null) {
			try {
				JSONArray array = new JSONArray(result);
				if (array != null && array.length() > 0) {
					cardInfo = new VideoInfo((JSONObject) array.get(0));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cardInfo;
	}

	/**
	 * Blocks until the response or a timeout, so it must not run on the UI thread; connect and
	 * read timeouts are both 3000 ms. A non-200 status or an I/O error gives the four-letter text
	 * "null" rather than a null reference. parseCard's null check therefore lets it through, and
	 * its JSON parse then fails and yields an empty card.
	 */
	final String httpGet(String url) {
		int timeout = 3000;

		String result = "null";
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		HttpConnectionParams.setSoTimeout(httpParameters, timeout);

		HttpClient client = new DefaultHttpClient(httpParameters);
		HttpGet getMethod = new HttpGet(url);

		try {

			HttpResponse response = client.execute(getMethod);
			int cise = response.getStatusLine().getStatusCode();

			if (cise == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity(), "UTF-8");
			} else {
				result = "null";
			}
		} catch (ClientProtocolException e) {
			result = "null";
			e.printStackTrace();
		} catch (IOException e) {
			result = "null";
			e.printStackTrace();
		} finally {
			// Each call builds its own client, so its connection manager is shut down on every
			// path to release the connection.
			client.getConnectionManager().shutdown();
		}

		return result;
	}

	/**
	 * Copies the WebView's cookie string for the site domain into CookieSync with an expiry 14
	 * days ahead, so a call on day 100 of the year expires on day 114. createInstance must come
	 * before CookieSyncManager.getInstance, which throws otherwise.
	 */
	protected void syncCookies() {
		CookieSyncManager.createInstance(this);
		String cookieString = CookieManager.getInstance().getCookie(
				"videoapp.example");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, 14);
		CookieSync.saveCookie(cookieString, "videoapp.example", cal.getTime());
		CookieSyncManager.getInstance().sync(); // 同步cookie
	}

	protected void setTitleText(String text)
	{
		if (text == null) {
			titleBar.setTitle("详情");
		} else {
			titleBar.setTitle(text);
		}
	}
	
	/**
	 * 显示进度条
	 * @param isShow
	 */
	public void showLoading(boolean isShow) {
		// Showing the loader hides both the page and the error layout, and hiding it reveals the
		// page, so the error layout is cleared in both cases.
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
		titleBar.setIbtnbackClickListener(new IdolBackClickListener(this));
		titleBar.setTitle(title);

		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayOptions(16); // 16 = DISPLAY_SHOW_CUSTOM
		actionbar.setCustomView(titleBar);
	}

	/**
	 * The back key walks the WebView history first and finishes the activity only when there is no
	 * earlier page. Either way the event is consumed, and other keys go to the superclass.
	 */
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
				this.finish();
			}
			flg = true;
		} else
		{
			flg = super.onKeyDown(keyCode, event);
		}
		return flg;
	}

	/**
	 * Takes the text after the last '/' of resultStr, URL-decodes it and parses it as JSON. Only
	 * code 1 counts as success: cookies are synced, the nickname, bid and VIP level are returned
	 * with result code 102, and the activity finishes. Any other code, or a JSONException, returns
	 * false and leaves the activity open. resultStr must be non-null, since no other exception is
	 * caught.
	 */
	protected boolean handleLoginResult(String resultStr) {
		boolean result = false;
		try {
			String text = resultStr.substring(resultStr.lastIndexOf("/") + 1);
			JSONObject obj = new JSONObject(URLDecoder.decode(text));
			int code = obj.optInt("code");
			String at = obj.optString("at");
			String t = obj.optString("t");
			String f = obj.optString("f");
			String bid = obj.optString("b");
			String nickName = obj.optString("n");
			String vipLevel = obj.optString("wvp");
			// A missing "wvp" key gives the empty string from optString, which is stored as level
			// "0".
			if (vipLevel.equals("")) {
				vipLevel = "0";
			}
			if (code == 1) {
				syncCookies();
				result = true;
				Intent data = new Intent();
				data.putExtra("nickName", nickName);
				data.putExtra("bid", bid);
				data.putExtra("vipLevel", vipLevel);
				this.setResult(102, data);
				this.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static final byte[] EMPTY_BYTES = new byte[0];

}
