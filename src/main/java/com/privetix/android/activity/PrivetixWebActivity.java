/*
 * Hosts a WebView that loads the baseUrl extra with JavaScript and DOM storage enabled, and
 * exposes a JavaScriptBridge to page scripts under the name android. The WebViewClient moves the
 * screen between loading, page and error panels, and the retry button reloads baseUrl.
 * FullscreenChromeClient swaps the WebView for a page-supplied full-screen view inside
 * containerLayout and back, and onKeyDown lets Back leave full screen first. Helper methods turn
 * JSON parameters into intents that open a channel, open a card page in another instance of this
 * activity, or start DownloadFileService.
 */
package com.privetix.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.service.DownloadFileService;
import com.privetix.android.view.TitleBarView;
import com.chance.v4.net.HttpClient2;
import com.chance.v4.stats.PageTracker;
import com.chance.v4.util.DeviceInfo;
import com.chance.v4.util.Logger;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivetixWebActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "PrivetixWebActivity";
	private WebView webView;
	private RelativeLayout containerLayout;
	private RelativeLayout loadingLayout;
	private RelativeLayout errorLayout;
	private String baseUrl;
	boolean loadingFlag;
	private Button retryButton;
	private RelativeLayout noticeBoard;
	private ImageButton noticeCancelButton;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		useDefaultPageName = false;
		pageName = TAG;
		setContentView(R.layout.activity_lieyou);
		// title must be read before initActionBar, which uses it or a fixed fallback when the
		// extra is absent.
		title = getIntent().getStringExtra("title");
		Log.e(TAG, "title == " + title);
		initViews();
		initActionBar();

		initWebView();
		setupPlaceholder();
		// A non-null bundle means onSaveInstanceState stored the WebView state, so it is handed
		// back to the WebView here.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
	}

	private void setupPlaceholder() {
	}

	TitleBarView titleBar = null;

	private void initActionBar() {
		titleBar = new TitleBarView(PrivetixWebActivity.this);
		titleBar.setIbtnbackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		if (title == null) {
			titleBar.setTitle("我的偶像");
		} else {
			titleBar.setTitle(title);
		}

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(titleBar);
	}

	String title = null;

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		baseUrl = this.getIntent().getExtras().getString("baseUrl");
		Logger.log(TAG, "baseUrl:" + baseUrl);

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		// Alpha 1 of 255 leaves the background almost fully transparent, so the layout behind
		// shows until the page paints.
		webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
		// Page scripts reach the bridge as window.android; on API 17 and above only its
		// @JavascriptInterface methods can be called from them.
		webView.addJavascriptInterface(new JavaScriptBridge(PrivetixWebActivity.this), "android");
		WebSettings set = webView.getSettings();
		set.setJavaScriptEnabled(true);
		set.setJavaScriptCanOpenWindowsAutomatically(true);
		set.setDomStorageEnabled(true);

		set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		set.setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves every touch to the WebView's own handling.
				return false;
			}
		});

		chromeClient = new FullscreenChromeClient();
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Logger.log(TAG, "onPageStarted");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Logger.log(TAG, "onPageFinished");
				// onPageFinished can fire after a failed load too, so a visible error panel is not
				// replaced by the page.
				if (errorLayout.getVisibility() != View.VISIBLE) {
					switchLoadingView(false);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Logger.log(TAG, "onReceivedError");
				showErrorView();
			}
		});
		webView.loadUrl(baseUrl);
	}

	protected void downloadFile(Context context, String jsonParam) {
		try {
			// HTML-escaped quotes are restored before parsing, e.g.
			// {&quot;link&quot;:&quot;u&quot;} becomes {"link":"u"}.
			String str = jsonParam.replaceAll("&quot;", "\"");
			JSONObject object = new JSONObject(str);
			String link = object.optString("link");
			String tempFileName = object.optString("fileName");
			// Without a fileName, a random UUID with an .apk suffix names the file.
			if (TextUtils.isEmpty(tempFileName)) {
				tempFileName = UUID.randomUUID() + ".apk";
			}
			Intent intent = new Intent(this, DownloadFileService.class);
			intent.putExtra("fileName", tempFileName);
			intent.putExtra("fileUrl", link);
			intent.putExtra("filePath", Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download");
			startService(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void openChannel(Context context, String jsonParam) {
		try {
			// optString turns a missing gid or gname into an empty string; only text that is not
			// JSON is caught and logged.
			JSONObject object = new JSONObject(jsonParam);
			String gid = object.optString("gid");
			String gname = object.optString("gname");
			Intent intent = new Intent(context, ChannelActivity.class);
			intent.putExtra("gameId", gid);
			intent.putExtra("title", gname);
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void loadCardById(String cardId) {
		String url = "http://www.videohub.example/api/app_action-getCardById_key-API_KEY_PLACEHOLDER_cid-"
				+ cardId + ".html";
		Logger.log(TAG, url);
		setProgressVisible(true);
		// Progress is shown before the request and hidden in the callback whether or not it
		// succeeded; a failure is only logged.
		HttpClient2.get(url, null, new HttpClient2.HttpCallback() {
			@Override
			public void onPv(boolean isSuccess, Object obj) {
				setProgressVisible(false);
				if (!isSuccess) {
					Logger.log(TAG, "load error");
				}
			}
		});
	}

	private void setProgressVisible(boolean visble) {

	}

	final void openCardPage(Context context, String jsonParam) {
		try {
			JSONObject object = new JSONObject(jsonParam);
			// getString throws when bid is missing, so no page opens; otherwise bid is inserted
			// before .html and the URL becomes baseUrl of a new instance of this activity.
			String bid = object.getString("bid");
			String url = "http://m.videohub.example/mobile/home_action-card_bid-" + bid
					+ ".html?from=android&appMobile=1";

			Intent intent = new Intent(context, PrivetixWebActivity.class);
			intent.putExtra("baseUrl", url);
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final void showErrorView() {
		loadingLayout.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows exactly one of the two panels, loading or web page, and always hides the error panel.
	 */
	final void switchLoadingView(boolean loading) {
		if (loading) {
			loadingLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
		} else {
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.wv_lieyou);
		containerLayout = (RelativeLayout) findViewById(R.id.rl_lieyou_container);
		loadingLayout = (RelativeLayout) findViewById(R.id.network_loading);
		errorLayout = (RelativeLayout) findViewById(R.id.network_load_error);
		noticeBoard = (RelativeLayout) findViewById(R.id.rl_notice_board);
		noticeCancelButton = (ImageButton) findViewById(R.id.ibtn_notice_board_cancle);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
		noticeCancelButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log(TAG, "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.log(TAG, "onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.log(TAG, "onStop");
		pauseVideo();
	}

	private void pauseVideo() {
		// Runs the page's videoPause() through a javascript: URL, so page video stops once the
		// activity is no longer visible.
		webView.loadUrl("javascript:videoPause()");
	}

	@Override
	protected void onDestroy() {
		HttpClient2.cancelRequests(this, true);
		// Pending HTTP requests for this context are cancelled, and the WebView is taken out of
		// its container before destroy() releases it.
		containerLayout.removeView(webView);
		webView.destroy();
		super.onDestroy();
		Logger.log(TAG, "onDestroy");
	}

	/** Being used to complete the full screen */
	private WebChromeClient.CustomViewCallback customViewCallback = null;
	/**
	 * Non-null only while a full-screen view replaces the WebView; onKeyDown and both chrome
	 * callbacks check it.
	 */
	View customView = null;

	@SuppressWarnings("static-access")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back is handled in order: leave full screen, else step back in page history, else close.
		// When appId equals "24", Back with history closes the activity instead.
		if ((keyCode == keyEvent.KEYCODE_BACK) && (customView != null)) {
			chromeClient.onHideCustomView();
			return true;
		} else if ((keyCode == keyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			if ("24".equals(PrivetixApplication.appId)) {
				finish();
			} else {
				webView.goBack();
			}
			return true;
		} else if (keyCode == keyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	FullscreenChromeClient chromeClient;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_notice_board_cancle:
			noticeBoard.setVisibility(View.GONE);
			break;
		// Retry shows the loading panel and loads baseUrl from scratch; the page-finished or error
		// callback then picks the final panel.
		case R.id.btn_retry:
			switchLoadingView(true);
			webView.loadUrl(baseUrl);
			break;
		default:
			break;
		}
	}

	class FullscreenChromeClient extends WebChromeClient {
		private FullscreenChromeClient() {
		}

		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			// A second full-screen request while one is shown is refused at once through its own
			// callback.
			if (customView != null) {
				callback.onCustomViewHidden();
				return;
			}
			view.setBackgroundColor(Color.BLACK);
			view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			// The WebView leaves the container and the match-parent custom view takes its place
			// with the action bar hidden, so the video fills the screen area.
			containerLayout.removeView(webView);
			containerLayout.addView(view);
			customView = view;
			customViewCallback = callback;
			getSupportActionBar().hide();
		}

		@Override
		public void onHideCustomView() {
			if (customView == null) {
				return;
			}
			// Reverses onShowCustomView: the WebView is re-added, the stored callback learns the
			// view is gone, and the action bar returns.
			containerLayout.removeView(customView);
			customView = null;
			containerLayout.addView(webView);
			customViewCallback.onCustomViewHidden();
			getSupportActionBar().show();

		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			// Copies page console output to the log with its source and line.
			Log.d("WebConsole", consoleMessage.message() + " at " + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber());
			return super.onConsoleMessage(consoleMessage);
		}

		@Override
		public View getVideoLoadingProgressView() {
			// A plain spinner is shown while the page's video is loading.
			return new ProgressBar(PrivetixWebActivity.this);
		}

	}

	public class JavaScriptBridge {

		private Context context;

		public JavaScriptBridge(Context context) {
			super();
			this.context = context;
		}

		@JavascriptInterface
		public String getDeviceInfo() {
			return DeviceInfo.getInfo(context);
		}

		@JavascriptInterface
		public void recordClick(int actionType) {
			// Only action type 3 is recorded, as the add_idol_btn_click_count event; any other
			// value is ignored.
			switch (actionType) {
			case 3:
				PageTracker.onEvent(context, "add_idol_btn_click_count");
				break;

			default:
				break;
			}
		}

		@JavascriptInterface
		public void downloadFile(String fileName, String fileUrl) {
			// Starts the download service with the page-given name and URL, saving to the Download
			// folder on external storage. Unlike the activity's downloadFile, it does no JSON
			// parsing and supplies no default name.
			Intent intent = new Intent(PrivetixWebActivity.this, DownloadFileService.class);
			intent.putExtra("fileName", fileName);
			intent.putExtra("fileUrl", fileUrl);
			intent.putExtra("filePath", Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download");
			startService(intent);
		}

	}
}
