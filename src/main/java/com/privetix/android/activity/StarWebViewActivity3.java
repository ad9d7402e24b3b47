/*
 * Shows a star's web page in a pull-to-refresh WebView and turns special in-page links into native
 * actions. The WebViewClient drives the loading, page and error panels, stops the pull indicator,
 * and copies cookies after the first finished load. shouldOverrideUrlLoading catches login
 * callbacks, which may set a result and finish the activity, and dfj:open links, which can set
 * currentUrl and start a card lookup. A card lookup runs loadCardInfo, then fetchCardRunnable and
 * fetchUrl on a background thread, then handler on the main thread. handler opens
 * VideoPlayerActivity and sets reloadOnResume, so the page reloads when the user returns.
 */
package com.privetix.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.entity.CardInfo;
import com.privetix.android.entity.StarInfo;
import com.privetix.android.view.DaFeiJiFloatView;
import com.privetix.android.view.TitleBarView;
import com.chance.v4.util.CookieSync;
import com.chance.v4.util.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarWebViewActivity3 extends BaseActivity {

	public RelativeLayout loadingLayout;
	public RelativeLayout errorLayout;
	public Button retryButton;

	StarInfo starInfo;
	DaFeiJiFloatView floatView;
	String logTag = "StarWebViewActivity3";
	
	private String defaultUrl = "http://m.videosite.example";

	/**
	 * True from onPageStarted to onPageFinished.
	 */
	boolean webLoading = false;
	/**
	 * Set on error and cleared when a load starts, so onPageFinished does not replace the error
	 * panel with the page.
	 */
	boolean pageLoadFailed = false;
	boolean cookiesSynced = false;
	/**
	 * Set after the video player is launched. onResume clears it and reloads the page once.
	 */
	boolean reloadOnResume = false;
	PullToRefreshWebView refreshWebView = null;
	WebView webView=null;
	boolean unusedFlag2 = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come first, because initViews starts the first load from starInfo's URL.
		readStarInfo();
		
		useDefaultPageName = false;
		
		View rootView = View.inflate(this, R.layout.activity_star_web3, null);
		
		// Besides finding the views, initViews configures the WebView and starts loading, before
		// the content layout and title bar are set.
		initViews( rootView );	
		
		setContentLayout( rootView );	
		
		initTitleBar();
		
		floatView = (DaFeiJiFloatView) findViewById(R.id.dafeiji_moving);
		

		pageName = "StarWebViewActivity_" + starInfo.getName();
	}	

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag first means one return from the player causes exactly one reload.
		if( reloadOnResume ){
			reloadOnResume = false;
			
			webView.reload();
		}
	}
	
	private void readStarInfo() {
		starInfo = (StarInfo) getIntent().getParcelableExtra("StarInfo");
	}

	private void initViews(View rootView) {
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.network_loading);
		errorLayout = (RelativeLayout) rootView.findViewById(R.id.network_load_error);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry loads currentUrl, which a dfj:open link may have replaced.
				webView.loadUrl(currentUrl);
			}
		});
		
		refreshWebView = (PullToRefreshWebView) rootView.findViewById(R.id.ptr_webview_base);
		webView = (WebView) refreshWebView.getRefreshableView();
		
		PullToRefreshBase.OnRefreshListener2<WebView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<WebView>() {
		  
		    @Override
		    public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
		    	// Pull-down reloads the page. The indicator is stopped in onPageFinished or
		    	// onReceivedError.
		    	webView.reload();
		    }
		  
		    @Override
		    public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
		    }
		};
		refreshWebView.setOnRefreshListener(onRefreshListener);
		
		// initWebView must install the client before loadCurrentUrl, so the first load's callbacks
		// are received.
		initWebView();
		loadCurrentUrl();
	}
	
	private void loadCurrentUrl(){
		// A star URL ending /star/12 loads as /star/12?from=android. A null URL loads the default
		// mobile home page.
		currentUrl = starInfo.getUrl();
		if(currentUrl == null){
			currentUrl = defaultUrl;
		}else{
			currentUrl = currentUrl + "?from=android";
		}
		
		Logger.log(logTag, "currentUrl == "+currentUrl);
		
		webView.loadUrl(currentUrl);
	}
	
	private static final String qqLoginUrlPrefix = "videosite-vw://qqlogin/";
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setBackgroundColor(Color.argb(0x01, 0x00, 0x00, 0x00));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		
		webView.setOnTouchListener(new View.OnTouchListener() {				
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageStarted(WebView webView, String url, Bitmap favicon) {
				webLoading = true;
				pageLoadFailed = false;
				setLoadingState(true);
			}

			@Override
			public void onPageFinished(WebView webView, String url) {
				webLoading = false;
				if (!pageLoadFailed) {
					setLoadingState(false);
				}
				// Called on both success and error, so a pull-down refresh always ends its
				// indicator.
				refreshWebView.onRefreshComplete();
				if (!StarWebViewActivity3.this.cookiesSynced) {
					syncCookies();
					StarWebViewActivity3.this.cookiesSynced = true;
				}
			}

			@Override
			public void onReceivedError(WebView webView, int errorCode, String description,
					String failingUrl) {
				pageLoadFailed = true;
				showErrorState();
				refreshWebView.onRefreshComplete();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				// Login callbacks have their payload parsed by handleLoginCallback, and a true
				// result copies the cookies once more.
				if (url != null
						&& url.startsWith(qqLoginUrlPrefix)) {
					if (handleLoginCallback(url)) {
						syncCookies();
					}
				}
				
				// page links of the form "...dfj:open...?url=<target>"
				if (url.indexOf("dfj:open") > 0) {
					// Only the text after the first '?' is kept. A link that starts with dfj:open
					// is not matched, because the test needs a positive index.
					int s = url.indexOf("?");
					if (s > 0) {
						url = url.substring(s + 1);
					}
					s = url.indexOf("url=");
					// For dfj:open?url= followed by an http address, u is that address and becomes
					// currentUrl. A target that does not start with http is shown as a toast, and
					// currentUrl stays as it was.
					if (s >= 0) {
						s += "url=".length();
						String u = url.substring(s);
						if (u != null && u.startsWith("http")) {
							currentUrl = u;
						} else if (u != null) {
							Toast.makeText(StarWebViewActivity3.this,u, Toast.LENGTH_SHORT).show();
						}
						
						// A target with no &data_sign and with "card" after its first character
						// starts a card lookup. The id is the text after its last slash, so an
						// address ending /card/77 gives 77.
						int v = u.indexOf("&data_sign");
						if (v == -1) {
							int w = u.indexOf("card");
							
							if (w > 0) {
								loadCardInfo(u);
							}
						}
					}
					// Every dfj:open link is consumed, so the WebView never navigates to it.
					return true;
				}
				
				// Any other URL loads in the WebView as usual, including a login callback that did
				// not finish the activity.
				return false;
			}

		});
	}
	
	String cardInfoUrl=null;
	
	protected void loadCardInfo(String url) {
		String cid = url.substring(url.lastIndexOf("/")+1);
		// cardInfoUrl is written before the thread starts, and fetchCardRunnable reads it.
		cardInfoUrl = "http://www.videosite.example/api/videoApp_action-getCardById_cid-"+cid+".html";		
		
		new Thread(fetchCardRunnable).start();
	}

	/**
	 * Returns an empty CardInfo for null, unparsable or empty-array JSON; otherwise it is built
	 * from the first array element only.
	 */
	protected CardInfo parseCardInfo( String json ){
		CardInfo cardInfo = new CardInfo();
		
		if (json == null) {   
			return cardInfo;
		}
		
		try {
			JSONArray jo = new JSONArray(json);
			if( jo != null && jo.length() > 0 ) {
				
			    JSONObject o =(JSONObject)jo.get(0);
				cardInfo = new CardInfo( o );
			}
			
	    } catch (JSONException e) {   
	        e.printStackTrace();   
	    }
	    
	    return cardInfo;
	}
	
	private Runnable fetchCardRunnable = new Runnable() {
		public void run() {
			String json = null;
			
			// fetchUrl never returns null, so obj is always set and every fetch, failed or not,
			// reaches handler.
			json = fetchUrl( cardInfoUrl );
			
			Message re = handler.obtainMessage();
			if (json != null) {
				re.obj = json;
			}
			handler.sendMessage(re);
		}
	};

	
	/**
	 * Performs a blocking GET with 3-second connect and read timeouts and a fresh client on each
	 * call. It returns the UTF-8 body for status 200, and the four-character text "null" for any
	 * other status or for an error.
	 */
	private String fetchUrl(String url) {
		BasicHttpParams httpParams = new BasicHttpParams();
		// 设置连接超时
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		// 设置响应超时
		HttpConnectionParams.setSoTimeout(httpParams, 3000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpGet request = new HttpGet(url);
		String sResult = "null";
		HttpResponse response = null;
		try {
			response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				sResult = EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return sResult;
	}

	public static final byte[] emptyBytes = new byte[0];
	
	Handler handler = new Handler() {
		public void handleMessage(Message re) {
			String ret = null;
			if (re.obj != null) {
				ret = (String) re.obj;
			}
			
			// The card's video, not the card's text, goes to the player; a failed fetch ("null") opens nothing.
			String videoUrl = ret == null ? null : parseCardInfo(ret).getUrl();
			if (TextUtils.isEmpty(videoUrl)) {
				return;
			}
			Intent intent = new Intent(); 
	        Bundle bundle = new Bundle();
	        bundle.putString("videoUrl", videoUrl); 
	        intent.putExtras(bundle);
	        intent.setClass(getApplicationContext(), VideoPlayerActivity.class);
	        startActivity(intent);
	        
	        // Makes onResume reload the page when the user comes back from the player.
	        reloadOnResume = true;
		}
	};

	String cardUrl = null;
	String currentUrl = null;

	/**
	 * Copies the WebView cookie for the site domain into CookieSync with an expiry 14 days ahead,
	 * then flushes the cookie store. createInstance must run before getInstance.
	 */
	protected void syncCookies() {
		CookieSyncManager.createInstance(this);
		String cookie = CookieManager.getInstance().getCookie("videosite.example");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, 14);
		CookieSync.saveCookie(cookie, "videosite.example", cal.getTime());
		CookieSyncManager.getInstance().sync();
	}

	
	/**
	 * Chooses one of two fixed titles, depending on whether the WebView has back history.
	 */
	protected void updateTitle() {
		if( webView.canGoBack() ){
			titleBar.setTitle("详情"); 			
		} else {
			titleBar.setTitle("资讯攻略");
		}
	}
	
	public void setLoadingState(boolean flag) {
		if (flag) {
			loadingLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
		} else {
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
	}

	public void showErrorState() {
		loadingLayout.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	
	/**
	 * URL-decodes the text after the last slash of a login callback and parses it as JSON. It
	 * returns true only when code is 1, after copying cookies, setting the application's updating
	 * flag and finishing with result 102. Any other code, or JSON that does not parse, returns
	 * false.
	 */
	protected boolean handleLoginCallback(String url) {
		boolean result = true;
		try {
			String jonStr = url.substring(url.lastIndexOf("/") + 1);
			JSONObject jo = new JSONObject(URLDecoder.decode(jonStr));
			int code = jo.optInt("code");
			String[] names = new String[] { "at", "t", "f", "b", "n", "wvp" };
			String[] values = new String[names.length];
			for (int i = 0; i < names.length; i++) {
				// optString gives an empty string for a missing key, so no slot is null.
				values[i] = jo.optString(names[i]);
			}

			// An empty wvp becomes "0", so vipLevel always has a value.
			if (values[5].equals("")) {
				values[5] = "0";
			}
			
			if( code == 1 ){
			    syncCookies();
			    PrivetixApplication.setUpdating(true);
			    
			    Intent intent = new Intent();
			    // The extras map n to nickName, b to bid and wvp to vipLevel.
			    intent.putExtra("nickName", values[4]);
			    intent.putExtra("bid", values[3]);
			    intent.putExtra("vipLevel", values[5]);
			    setResult(102, intent);
			    finish();
		    }
		    else{
		    	return false;
		    }
		} catch (JSONException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	
	TitleBarView titleBar=null;
	private void initTitleBar() {
		titleBar = new TitleBarView(this);
		titleBar.setVersion("3");
		titleBar.setIbtnbackClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// The title-bar back button closes the activity directly, without stepping back
				// through the web history.
				finish();
			}});
		titleBar.setTitle(starInfo.getName());
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(titleBar);
	}

}
