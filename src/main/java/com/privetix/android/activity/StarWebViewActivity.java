/*
 * Shows the web page of the star passed in the launching Intent in one WebView. Its client toggles
 * the loading, page and error panels and copies site cookies once, after the first finished load.
 * The file also has a card lookup path. loadCardInfo stores an API address in cardUrl and starts a
 * thread running fetchCardRunnable, which fetches JSON with fetchString and posts it to handler.
 * handler parses it with parseCardInfo and either opens VideoPlayerActivity or shows the card URL
 * in a toast. currentUrl keeps the address that the retry button reloads.
 */
package com.privetix.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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
import com.chance.v4.base.BaseActivity;
import com.privetix.android.entity.CardInfo;
import com.privetix.android.entity.StarInfo;
import com.privetix.android.view.TitleBarView;
import com.chance.v4.util.CookieSync;
import com.chance.v4.util.Logger;

import java.io.IOException;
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

public class StarWebViewActivity extends BaseActivity implements
		View.OnClickListener {
	private WebView webView;
	private static final String logTag = "StarWebViewActivity";

	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private Button retryButton;

	// 登录地址
	private static final String qqLoginUrlPrefix = "videosite-vw://qqlogin/";
	StarInfo starInfo;
	boolean cookiesSynced;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		useDefaultPageName = false;

		// The Intent must carry a StarInfo under this key. If it is missing, starInfo stays null
		// and the getName and getUrl calls below throw.
		starInfo = (StarInfo) getIntent().getParcelableExtra("StarInfo");
		// initViews must run before bindRetry and initWebView, which use the retry button and
		// webView that it assigns.
		initViews();
		bindRetry();
		initActionBar();
		initWebView();

		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}

		pageName = "StarWebViewActivity_" + starInfo.getName();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
	}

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
			// Per-client flag, set by onReceivedError and reset by onPageStarted. It makes
			// onPageFinished leave the error panel in place after a failed load.
			private boolean loadFailed;

			@Override
			public void onPageStarted(WebView webView, String url, Bitmap favicon) {
				loadFailed = false;
				setLoadingState(true);
			}

			@Override
			public void onPageFinished(WebView webView, String url) {
				if (!loadFailed) {
					setLoadingState(false);
				}
				// Only the first finished page of this activity copies cookies.
				if (!StarWebViewActivity.this.cookiesSynced) {
					syncCookies();
					StarWebViewActivity.this.cookiesSynced = true;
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
				// Returning false keeps every link loading inside this WebView.
				return false;
			}
		});
		
		// A star address ending /star/12 loads as /star/12?from=android. With no address, the
		// default mobile home page loads instead.
		currentUrl = starInfo.getUrl();
		if(currentUrl == null){
			currentUrl = defaultUrl;
		}else{
			currentUrl = currentUrl + "?from=android";
		}
		webView.loadUrl(currentUrl);
	}
	
	protected void loadCardInfo(String url) {
		// cid is the text after the last slash, so an address ending /card/345 gives 345. With no
		// slash, lastIndexOf returns -1 and the whole url is used.
		String cid = url.substring(url.lastIndexOf("/")+1);
		cardUrl = "http://www.videosite.example/api/videoApp_action-getCardById_cid-"+cid+".html";		
		
		// cardUrl is written before the thread starts, so fetchCardRunnable reads this request's
		// address.
		new Thread(fetchCardRunnable).start();
	}

	/**
	 * Always returns a CardInfo. It is empty for null input, unparsable JSON or an empty array;
	 * otherwise it is built from the array's first element only.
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
	
	/**
	 * Runs off the main thread. The message carries the response body in obj, or has no obj when
	 * the fetch failed.
	 */
	private Runnable fetchCardRunnable = new Runnable() {
		public void run() {
			String json = null;
			
			json = fetchString( cardUrl );
			
			Message re = handler.obtainMessage();
			if (json != null) {
				re.obj = json;
			}
			handler.sendMessage(re);
		}
	};

	/**
	 * Performs a blocking GET with 3-second connect and read timeouts. It returns the UTF-8 body
	 * only for status 200, and null for any other status or for an I/O or protocol error. The
	 * connection manager is shut down after every call, so each request uses a new client.
	 */
	final String fetchString(String url) {
		BasicHttpParams httpParams = new BasicHttpParams();
		// 设置连接超时
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		// 设置响应超时
		HttpConnectionParams.setSoTimeout(httpParams, 3000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpGet request = new HttpGet(url);
		String sResult = null;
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
	
	/**
	 * Created together with the activity on the main thread, so handleMessage runs there and can
	 * start activities and show toasts.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message re) {
			String ret = null;
			if (re.obj != null) {
				ret = (String) re.obj;
			}
			
			// A failed fetch sends a message with no obj, which ends here with no effect.
			if( ret == null ){
				return;
			}
			
			CardInfo cardInfo = parseCardInfo( ret );
			String u = cardInfo.getUrl();
			// A card without a URL does nothing.
			if( u != null){				
				// Everything from "&data_sign" onward is dropped, so a?x=1&data_sign=s becomes
				// a?x=1.
				int v = u.indexOf("&data_sign");
				if (v != -1) {
					u = u.substring(0, v);						
				}
				// Only URLs that contain pre_lowvideo go further; all others end here without any
				// action.
				v = u.indexOf("pre_lowvideo");
				if (v != -1) {
					int valStart = u.indexOf('=', v);
					int valEnd = u.indexOf('&', valStart);
					// The URL needs an '=' after pre_lowvideo and a later '&'. For example,
					// ...pre_lowvideo=v&q=1 passes and opens the player with the trimmed URL,
					// while ...pre_lowvideo=v at the very end has no '&' and is shown as a toast.
					// When valStart is -1, indexOf('&', -1) searches from the start, but the
					// valStart check still rejects the URL.
					if( valStart!= -1 && valEnd != -1 ){	
						Intent intent = new Intent(); 
				        Bundle bundle = new Bundle();
				        bundle.putString("videoUrl", u); 
				        intent.putExtras(bundle);
				        intent.setClass(getApplicationContext(), VideoPlayerActivity.class);
				        startActivity(intent);
					}else{					
						Toast.makeText(StarWebViewActivity.this, u, Toast.LENGTH_SHORT).show();
					}
				}
			}
			
		}
	};

	String defaultUrl = "http://m.videosite.example";
	/**
	 * The address that retry reloads. initWebView sets it, and the back button updates it.
	 */
	String currentUrl = null;
	String messageText = null;
	String cardUrl = null;
	
	/**
	 * Saves the site domain's WebView cookie to CookieSync with an expiry 14 days from now, then
	 * flushes the cookie store. createInstance must come before getInstance.
	 */
	protected void syncCookies() {
		CookieSyncManager.createInstance(this);
		String cookie = CookieManager.getInstance().getCookie("videosite.example");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_YEAR, 14);
		CookieSync.saveCookie(cookie, "videosite.example", cal.getTime());
		CookieSyncManager.getInstance().sync();
	}

	final void showErrorState() {
		loadingLayout.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	private void setLoadingState(boolean flag) {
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

	private void initActionBar() {
		TitleBarView vg = new TitleBarView(this);
		vg.setTitle(starInfo.getName());
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(vg);
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.mWebView);

		loadingLayout = (RelativeLayout) findViewById(R.id.network_loading);
		errorLayout = (RelativeLayout) findViewById(R.id.network_load_error);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
	}

	/**
	 * Must follow initViews, because retryButton is null until initViews runs.
	 */
	private void bindRetry() {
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
		// Back walks the WebView history and finishes only when none is left. Back is always
		// consumed; other keys go to the base class.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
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
			if (webView.canGoBack()) {
				webView.goBack();
				// Records the address that the retry button will reload.
				currentUrl = webView.getUrl();
			} else {
				finish();
			}
			break;

		case R.id.btn_retry:
			// Retry loads the remembered address instead of calling reload.
			webView.loadUrl(currentUrl);
		}
	}
}
