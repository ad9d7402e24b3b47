/*
 * Hosts a web page in a WebView that loads the "baseUrl" extra, under a custom title bar whose
 * text comes from the "title" extra. onCreate runs findViews, setupTitleBar and setupWebView in
 * that order, because setup needs the views that findViews finds. Page script reaches native code
 * through JsBridge, and the helper methods share content, play video, download APKs or open other
 * screens. CustomChromeClient swaps the WebView in container for a page's full-screen view and
 * back, and customView records which one is shown. onKeyDown combines that with the noGoBack and
 * exitOnBack flags and WebView history to decide what Back does.
 */
package com.privetix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.view.TitleBarView;
import com.chance.v4.helper.ShareConfig;
import com.chance.v4.helper.TitleUtil;
import com.chance.v4.net.HttpClient2;
import com.chance.v4.stats.PageTracker;
import com.chance.v4.util.AppUtil;
import com.chance.v4.util.DeviceInfo;
import com.chance.v4.util.Logger;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class LieyouActivity extends BaseActivity implements View.OnClickListener {

	private final static String TAG = "LieyouActivity";

	private RelativeLayout container;
	private RelativeLayout loadingLayout;
	private ImageView loadingImage;
	private RelativeLayout errorLayout;
	// WebView框
	WebView webView;
	boolean needReload;

	private Button retryButton;
	CustomChromeClient chromeClient;

	// 广播通告栏
	private RelativeLayout noticeBoard;
	private ImageButton noticeCloseButton;

	private boolean fullscreen; // 是否全屏
	String pendingUrl = null;

	private String baseUrl = ""; // 首页的url

	private WebChromeClient.CustomViewCallback customViewCallback = null; // 视频播放回调
	View customView = null; // 视频播放的view
	boolean exitOnBack = false; // 是否按返回键退出程序

	ArrayList<String> urlHistory = new ArrayList<String>();
	/**
	 * onActivityResult matches this code and reloads the page when the result code is 6000.
	 */
	int loginRequestCode = 10101;

	/**
	 * Read from the "no_go_back" extra; when true, Back closes the screen before any other check
	 * in onKeyDown.
	 */
	boolean noGoBack = false; // 不要返回事件,直接关闭页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		useDefaultPageName = false;
		pageName = "LieyouActivity";
		setContentView(R.layout.activity_lieyou);
		// Must be read before setupTitleBar, which picks the bar text and right-hand text from it.
		title = getIntent().getStringExtra("title");
		noGoBack = getIntent().getBooleanExtra("no_go_back", false);
		Log.e(TAG, "title == " + title);
		findViews();
		setupTitleBar();
		setupWebView();

		// setupWebView has already called loadUrl, so the restored state replaces the page that
		// was just requested.
		if (null != savedInstanceState) {
			webView.restoreState(savedInstanceState);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.d(TAG, "onConfigurationChanged()——LANDSCAPE?:"+(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE));
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 切换成全屏
			fullscreen = true;
			// OR sets only the full-screen bit and &= ~ below clears only that bit, leaving the
			// other window flags as they were.
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			getSupportActionBar().hide();
		} else {// 取消全屏
			fullscreen = false;
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			getSupportActionBar().show();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
	}

	TitleBarView titleBar = null;
	String title = null;

	/**
	 * 设置标题栏
	 */
	private void setupTitleBar() {
		titleBar = new TitleBarView(this);
		titleBar.setIbtnbackClickListener(new FinishClickListener(
				this));
		// A missing title falls back to a fixed label. Only two known titles get right-hand text
		// from resources; any other title that passes needsRightText gets the right-text layout
		// and listener but no text.
		if (title == null) {
			titleBar.setTitle("我的偶像");
		} else {
			titleBar.setTitle(title);
		}
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(titleBar);
		if (TitleUtil.needsRightText(title)) {
			titleBar.setVersion("3_right_text");
			if ("爱拍生活".equals(title)) {
				titleBar.setRightText(getResources().getString(
						R.string.privetix_entry_lieyou_more_entertainment_right_text));
			} else if ("爱拍酷游".equals(title)) {
				titleBar.setRightText(getResources().getString(
						R.string.privetix_entry_lieyou_more_passion_right_text));
			}
			titleBar.setRightTextClickListener(new RightTextClickListener(
					this));
		}
	}

	/**
	 * 设置WebView
	 */
	private void setupWebView() {
		baseUrl = getIntent().getExtras().getString("baseUrl");

		Logger.d(TAG, "baseUrl:" + baseUrl);

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		// Alpha 1 out of 255 is near-transparent black.
		webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
		// Page script sees the bridge as the global object "android", for example
		// android.getUserInfo().
		webView.addJavascriptInterface(new JsBridge(this), "android");

		// 1.Enable JavaScript
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// 2.Enable local storage
		webSettings.setDomStorageEnabled(true);

		// 4.Set layout and zoom
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);

		// 5.set user-agent identity
		webSettings.setUserAgentString(webSettings.getUserAgentString()
				+ PrivetixApplication.userAgent); // 加入客户端标识

		// 6.opt render
		webView.getSettings()
				.setRenderPriority(WebSettings.RenderPriority.HIGH);

		webView.setOnTouchListener(new WebTouchListener(this));
		 
		// Kept in a field because onKeyDown calls onHideCustomView on it directly.
		chromeClient = new CustomChromeClient();
		webView.setWebChromeClient(chromeClient); 
		webView.setWebViewClient(new LieyouWebViewClient(this));
		webView.setDownloadListener(new WebDownloadListener(this));
		// Loading comes last, so the clients and listeners set above receive the first page's
		// events.
		webView.loadUrl(baseUrl);
	}

	/**
	 * 分享
	 */
	protected void shareContent(String shareJsonStr) {
		try {
			JSONObject shareObject = new JSONObject(shareJsonStr);
			// Missing or JSON-null fields become empty strings instead of throwing.
			String share_title = shareObject.isNull("title") == true ? ""
					: shareObject.getString("title");
			String share_content = shareObject.isNull("content") == true ? ""
					: shareObject.getString("content");
			String targetUrl = shareObject.isNull("targetUrl") == true ? ""
					: shareObject.getString("targetUrl");
			String imageUrl = shareObject.isNull("imageUrl") == true ? ""
					: shareObject.getString("imageUrl");
			shareService = PrivetixApplication.socialService;

			// ShareConfig.init runs at most once per activity instance, guarded by
			// shareInitialized.
			if (!shareInitialized) {
				ShareConfig.init(this);
				shareInitialized = true;
			}

			// Sharing goes ahead only for app ids 1, 4, 5 and 16; any other id just shows the
			// share error toast.
			if ("1".equals(PrivetixApplication.appId)
					|| "4".equals(PrivetixApplication.appId)
					|| "5".equals(PrivetixApplication.appId)
					|| "16".equals(PrivetixApplication.appId)) {
				try {
					if ("1".equals(PrivetixApplication.appId)
							|| "4".equals(PrivetixApplication.appId)
							|| "5".equals(PrivetixApplication.appId)) {
					} else if ("16".equals(PrivetixApplication.appId)) {
					}
					AppUtil.share(LieyouActivity.this,
							share_content, share_title, imageUrl, targetUrl,
							shareService, shareListener, null);

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(LieyouActivity.this,
							R.string.share_exception_tip, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(LieyouActivity.this,
						R.string.share_exception_tip, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(LieyouActivity.this, R.string.share_exception_tip,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Lines are joined without separators, so "a" and "b" on two lines give "ab"; any failure
	 * returns an empty string, and the reader is closed in finally.
	 */
	protected String readAssetFile(String fileName) {
		String Result = "";
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(
					LieyouActivity.this.getResources().getAssets()
							.open(fileName));
			bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			Logger.d(TAG, "Result == " + Result);
		} catch (Exception e) {
			e.printStackTrace();
			Result = "";
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return Result;
	}

	UMSocialService shareService;
	private boolean shareInitialized = false;
	private SocializeListeners.SnsPostListener shareListener = new ShareListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 使用SSO授权必须添加如下代码 */
		if (shareService != null) {
			UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(
					requestCode);
			if (data != null && ssoHandler != null)
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		if (requestCode == loginRequestCode) {
			if (resultCode == 6000) {
				// 登录成功，重新重新加载一次,同步cookie
				Logger.d(TAG, "登录成功，重新重新加载一次,同步cookie");
				needReload = false;
				webView.reload();
			}
		}
	}

	/**
	 * 播放视频
	 */
	protected void playVideo(String url) {
		// The same URL goes into both "flv" and "flv_privetix", and a null title is sent as an
		// empty string.
		Intent intent = new Intent(this, FullScreenVideoPlayActivity.class);
		intent.putExtra("flv", url);
		intent.putExtra("flv_privetix", url);
		intent.putExtra("title", title == null ? "" : title);
		intent.putExtra("videoIntroduction", "");// 视频简介
		intent.putExtra("infoFile", "");
		intent.putExtra("isZhanwaiVideo", true);
		startActivity(intent);
	}

	/**
	 * 下载文件
	 */
	protected void downloadFile(String str) {
		Logger.d(TAG, "downloadFile str == " + str);
		try {
			// Page JSON may arrive HTML-escaped, so &quot; is turned back into quotes before
			// parsing; a missing fileName becomes a random UUID plus ".apk".
			str = str.replaceAll("&quot;", "\"");
			JSONObject jsonObj = new JSONObject(str);
			String packName = jsonObj.optString("packName");
			String url = jsonObj.optString("link");
			String name = jsonObj.optString("fileName");
			if (TextUtils.isEmpty(name)) {
				name = UUID.randomUUID() + ".apk";
			}

			AppUtil.downloadApk((Context) this, encodeApkUrl(url), name,
					packName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	String encodeApkUrl(String originUrl) {
		String url = originUrl;
		try {
			String fileName = url.substring(url.lastIndexOf("/") + 1,
					url.lastIndexOf("."));
			fileName = URLEncoder.encode(fileName, "utf-8");

			url = url.substring(0, url.lastIndexOf("/")) + "/" + fileName
					+ ".apk";
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return url;
	}

	/**
	 * 打开游戏频道
	 */
	protected void openChannel(Context context, String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			// optString turns missing gid or gname into empty strings, so the channel screen still
			// opens.
			String gameId = jsonObj.optString("gid");
			String gname = jsonObj.optString("gname");
			Intent it = new Intent(context, ChannelActivity.class);
			it.putExtra("gameId", gameId);
			it.putExtra("title", gname);
			startActivity(it);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final void openVideoDetail(String vid) {
		Logger.d(TAG, "startVideoDetailActivity()");
		String url = "http://www.videosite.example/api/videoApp_action-getCardById_key-YOUR_API_KEY_cid-"
				+ vid + ".html";
		Logger.d(TAG, url);
		setLoadingVisible(true);
		// The card response is handled by LieyouVideoCallback.
		HttpClient2.get(url, null, new LieyouVideoCallback(this));
	}
	
	void setLoadingVisible(boolean visible) {
	}

	/**
	 * 打开指定页面
	 */
	final void openLieyouPage(Context context, String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			// getString throws on a missing bid, which is caught, so nothing opens. The new
			// instance gets no title extra and falls back to the default label.
			String bid = jsonObj.getString("bid");

			String strUrl = "http://m.videosite.example/mobile/home_action-card_bid-" + bid
					+ ".html?from=android&privetixMobile=1";

			Intent intent = new Intent(context, LieyouActivity.class);
			intent.putExtra("baseUrl", strUrl);
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final void showErrorState() {
		loadingLayout.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}
	
	void showState(boolean loading) {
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

	private void findViews() {
		webView = (WebView) findViewById(R.id.wv_lieyou);
		container = (RelativeLayout)findViewById(R.id.rl_lieyou_container);
		loadingLayout = (RelativeLayout) findViewById(R.id.network_loading);
		loadingImage = (ImageView)loadingLayout.findViewById(R.id.loading_image);
		errorLayout = (RelativeLayout) findViewById(R.id.network_load_error);
		noticeBoard = (RelativeLayout) findViewById(R.id.rl_notice_board);
		noticeCloseButton = (ImageButton) findViewById(R.id.ibtn_notice_board_cancle);
		retryButton = (Button)errorLayout.findViewById(R.id.btn_retry);
		
		noticeCloseButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.d(TAG, "onResume");
		// resumeTimers affects every WebView in the process, which is why it is paired with this
		// screen's resume.
		webView.resumeTimers();
		invokeWebViewMethod("onResume");
		webView.requestFocus();
		// 滚动条覆盖在内容上
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.d(TAG, "onPause");
		// Calls WebView.onPause through reflection, so a missing method is only logged.
		invokeWebViewMethod("onPause");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Logger.d(TAG, "onStop");
		pauseVideo();
	}
	
	private void pauseVideo(){
		// Calls a videoPause function that the page must define; if it is absent, only a script
		// error results.
		webView.loadUrl("javascript:videoPause()");
	}

	@Override
	protected void onDestroy() {
		// 关闭网络请求
		HttpClient2.cancelRequests(this, true);
		if (webView != null) {
			container.removeView(webView);
			webView.destroy();
		}
		super.onDestroy();
		Logger.d(TAG, "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is checked in this order: the noGoBack flag, exitOnBack, a shown full-screen view,
		// WebView history, and finally closing. App id "24" closes even when there is history, and
		// keys other than Back go to the superclass.
		if (noGoBack && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else if (exitOnBack && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else if (customView != null && keyCode == KeyEvent.KEYCODE_BACK) {
			chromeClient.onHideCustomView();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			if ("24".equals(PrivetixApplication.appId)) {
				finish();
			} else {
				webView.goBack();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	void refreshState() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_notice_board_cancle:
			noticeBoard.setVisibility(View.GONE);
			break;
		case R.id.btn_retry:
			// Retry reloads the first URL, not the page that failed.
			webView.loadUrl(baseUrl);
			break;
		default:
			break;
		}
	}

	/*
	 * 反射调用WebView的某一方法
	 */
	private void invokeWebViewMethod(String methodName) {
		// Looks up the public no-argument method by name. A missing or inaccessible method is only
		// logged, and a throw inside it is logged too.
		if (webView != null) {
			try {
				Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {
				Log.i("No such method: " + methodName, e.toString());
			} catch (IllegalAccessException e) {
				Log.i("Illegal Access: " + methodName, e.toString());
			} catch (InvocationTargetException e) {
				Log.d("Invocation Target Exception: " + methodName, e.toString());
			}
		}
	}
	
	public class JsBridge {
		private Context context;

		public JsBridge(Context context) {
			// Holds the activity, which getUserInfo passes to DeviceInfo.
			this.context = context;
		}

		@JavascriptInterface
		public String getUserInfo() {
			return DeviceInfo.getInfo(context);
		}
		
		@JavascriptInterface
		public void trackEvent(int type) {
			// Only type 3 records a tracking event; every other value is ignored.
			switch (type) {
			case 3:
				PageTracker.onEvent(context, "add_idol_btn_click_count");
				break;

			default:
				break;
			}
		}
	}
	
	class CustomChromeClient extends WebChromeClient{
		/**
		 * Private, but the outer activity can still call it because this is a nested class.
		 */
		private CustomChromeClient() {
		}

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) { 
			Logger.d(TAG, "onShowCustomView");
			// While a full-screen view is already shown, a new one is refused by hiding it at once
			// through its own callback.
			if (null != customView) {
                callback.onCustomViewHidden();
            } else {
            	// 显示自定义视图（全屏）
                view.setBackgroundColor(Color.BLACK);
                view.setLayoutParams(new RelativeLayout.LayoutParams(
            			RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            	// The WebView is taken out so that the full-screen view fills container alone;
            	// onHideCustomView puts it back.
            	container.removeView(webView);
                container.addView(view);
                // 将显示的View以及对应回调传递，与下面的HideCustomView对应
                customView = view;
                customViewCallback = callback;
                getSupportActionBar().hide();
            }
            
        }
        
        @Override
        public void onHideCustomView() {
        	Logger.d(TAG, "onHideCustomView");
            // Order matters: remove the custom view, put the WebView back, then tell the page that
            // the view is hidden and show the action bar again.
            if (null != customView && null != container) {
                container.removeView(customView);
                customView = null;
                container.addView(webView);
                customViewCallback.onCustomViewHidden();
                getSupportActionBar().show();
            }
        }
        
        @Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			// Sends page console output to logcat with its source and line, under a fixed tag.
			Log.d("ZR", consoleMessage.message() + " at "
					+ consoleMessage.sourceId() + ":" + consoleMessage.lineNumber());
			return super.onConsoleMessage(consoleMessage);
		}
        
        @Override
        public View getVideoLoadingProgressView() {
            // A plain spinner stands in while a page video buffers.
            return new ProgressBar(LieyouActivity.this);
        }
	}

}
