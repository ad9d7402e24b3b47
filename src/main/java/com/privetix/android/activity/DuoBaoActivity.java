/*
 * Shows a web page in a WebView and connects it to native screens and services. onCreate reads the
 * intent extras, binds the views, builds the custom title bar and sets up the WebView, which loads
 * the baseUrl extra. The chrome client swaps the WebView for fullscreen video views and sends
 * file-upload requests to a system chooser, whose result comes back through onActivityResult.
 * Helper methods parse JSON strings to share content, download an APK or open other screens.
 * Lifecycle callbacks pause and resume the WebView, and onKeyDown decides whether a key press
 * closes the page, hides video or goes back in history.
 */
package com.privetix.android.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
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
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DuoBaoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shared by most methods. While a fullscreen custom view is shown it is removed from
	 * webContainer and re-added when that view is hidden.
	 */
	private WebView webView;
	private RelativeLayout webContainer, errorLayout;
	private RelativeLayout loadingLayout ;
	private ImageView loadingImage ;
	private RelativeLayout noticeBoardLayout;
	private ImageButton noticeCloseButton;
	private Button retryButton;

	/**
	 * Kept as a field so onKeyDown can call onHideCustomView directly when Back is pressed during
	 * fullscreen video.
	 */
	VideoChromeClient chromeClient;
    private String baseUrl = "";
    /**
     * Set in onShowCustomView and told the view is gone in onHideCustomView. It is only read when
     * customView is non-null.
     */
    private WebChromeClient.CustomViewCallback customViewCallback = null;
	/**
	 * Non-null exactly while a fullscreen view from the page replaces the WebView. It serves as
	 * the flag checked by onKeyDown and onShowCustomView.
	 */
	View customView = null;
	/**
	 * When true, any key finishes the page. It is checked after noGoBack but before the video and
	 * history checks.
	 */
	boolean finishOnBack = false;
	/**
	 * Set in onConfigurationChanged: true in landscape, false otherwise.
	 */
	private boolean landscapeFullscreen;
	ArrayList<String> urlList = new ArrayList<String>();
	boolean needReload;// 是否需要重新刷新页面

	/**
	 * Matched in onActivityResult; together with result code 6000 it triggers a reload of the
	 * page.
	 */
	int loginRequestCode = 10101;
    /**
     * Only one of the two upload callbacks is set per request, depending on which chooser entry
     * point the WebView used. Both are cleared after a file is delivered.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbackLollipop;
    /**
     * Request code that sends a chooser result back into the upload flow in onActivityResult.
     */
    private int fileChooserRequestCode = 123;

    boolean noGoBack = false;// 为 true 时按任意键直接关闭当前页面

	/**
	 * Also used as the page name for tracking, in place of the base class default.
	 */
	private static final String logTag = "LieyouActivity";
	TitleBarView titleBar = null;
	/**
	 * Null when the intent has no "title" extra. The title bar then shows a default text, and
	 * openFullScreenVideo passes an empty string.
	 */
	String title = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns off the base class's default page name so the log tag set next is used instead.
		useDefaultPageName = false;
		pageName = logTag;
		setContentView(R.layout.activity_lieyou);
		
		title = getIntent().getStringExtra("title");
		
		noGoBack = getIntent().getBooleanExtra("no_go_back", false);
		
		Log.e(logTag, "title == " + title);
		// bindViews must run before initWebView, which uses webView and installs listeners on it.
		bindViews();
		initTitleBar();
		initWebView();

		// Restoring after initWebView replaces the freshly started load with the saved history and
		// page state.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.log(logTag, "onConfigurationChanged()——LANDSCAPE?:"
				+ (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE));
		WindowManager.LayoutParams layoutParam = DuoBaoActivity.this
				.getWindow().getAttributes();
		// Landscape makes the window fullscreen without layout limits and hides the action bar.
		// Any other orientation reverses all three steps.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscapeFullscreen = true;
			layoutParam.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(layoutParam);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			getSupportActionBar().hide();
		} else {
			landscapeFullscreen = false;
			layoutParam.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(layoutParam);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			getSupportActionBar().show();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
	}
	
	private void initTitleBar() {
		titleBar = new TitleBarView(this);
		titleBar.setIbtnbackClickListener(new FinishClickListener(this));
		// A missing title extra falls back to a fixed default title.
		if (title == null) {
			titleBar.setTitle("我的偶像");
		}else{
			titleBar.setTitle(title);
		}
		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setDisplayOptions(16);
		actionBar.setCustomView(titleBar);
		
		// The right-hand text is shown only when TitleUtil allows it for this title. Text is
		// filled in only for two specific titles, while the click listener is attached in every
		// allowed case.
		if (TitleUtil.needsRightText(title)) {
			titleBar.setVersion("3_right_text");
			if ("爱拍生活".equals(title)) {
				titleBar.setRightText(getResources().getString(R.string.privetix_entry_lieyou_more_entertainment_right_text));
			}else if ("爱拍酷游".equals(title)) {
				titleBar.setRightText(getResources().getString(R.string.privetix_entry_lieyou_more_passion_right_text));
			}
			titleBar.setRightTextClickListener(new RightTextClickListener(this));
		}
	}

    private void initWebView() {
		// The launching intent must carry extras, because getExtras() is dereferenced directly.
		// openCardPage builds such an intent.
		baseUrl = getIntent().getExtras().getString("baseUrl");
		Logger.log(logTag, "baseUrl:" + baseUrl);
		
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
		// Page scripts reach JsBridge under the name "android", for example
		// window.android.getDeviceId().
		webView.addJavascriptInterface(new JsBridge(this), "android");
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		// The app's own agent string is appended to the default user agent, so pages keep their
		// normal UA and can also detect the app.
		String ua = webSettings.getUserAgentString();
		ua += PrivetixApplication.userAgent;
		webSettings.setUserAgentString(ua);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.setOnTouchListener(new WebTouchListener(this));
		chromeClient = new VideoChromeClient();
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(new DuoBaoWebViewClient(this));
		webView.setDownloadListener(new WebDownloadListener(this));
		// Loading goes through resolveUrl, as does the retry button, so both use the same address.
		webView.loadUrl(resolveUrl(baseUrl));
	}
    
	/**
	 * Returns the URL unchanged. It is the single point both loads of baseUrl pass through.
	 */
	final String resolveUrl(String url) {
		String resultUrl = url;
		return resultUrl;
	}

	/**
	 * Expects a JSON object string. Each of title, content, targetUrl and imageUrl becomes "" when
	 * the key is absent or null.
	 */
	protected void share(String str) {
		try {
			JSONObject jsonObj = new JSONObject(str);
			String title = jsonObj.isNull("title") ? "" : jsonObj
					.getString("title");
			String content = jsonObj.isNull("content") ? "" : jsonObj.getString("content");
			String targetUrl = jsonObj.isNull("targetUrl") ? "" : jsonObj
					.getString("targetUrl");
			String imageUrl = jsonObj.isNull("imageUrl") ? "" : jsonObj.getString("imageUrl");			
			
			socialService = PrivetixApplication.socialService;
			// ShareConfig is set up once per activity instance, on the first share.
			if (!shareInitialized) {
				ShareConfig.init(this);
				shareInitialized = true;
			}

			// Sharing runs only for appId "1", "4", "5" or "16". Any other appId, a JSON parse
			// error or a failure inside the share call shows the same toast instead.
			if ("1".equals(PrivetixApplication.appId) || "4".equals(PrivetixApplication.appId) || "5".equals(PrivetixApplication.appId) || "16".equals(PrivetixApplication.appId)) {
				try {
					if ("1".equals(PrivetixApplication.appId) || "4".equals(PrivetixApplication.appId) || "5".equals(PrivetixApplication.appId)) {
					}else if ("16".equals(PrivetixApplication.appId)) {
					}
					AppUtil.share(DuoBaoActivity.this, content,
							title, imageUrl, targetUrl,
							socialService, shareListener, null);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, com.privetix.android.R.string.share_exception_tip, Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(this, com.privetix.android.R.string.share_exception_tip, Toast.LENGTH_SHORT).show();
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, com.privetix.android.R.string.share_exception_tip, Toast.LENGTH_SHORT).show();
		}

	}
	
	private SocializeListeners.SnsPostListener shareListener = new ShareListener(this);
	private boolean shareInitialized = false;
	UMSocialService socialService;
	/**
	 * Hands the URL to whichever app handles ACTION_VIEW for it. With no handler, startActivity
	 * throws ActivityNotFoundException.
	 */
	final void openExternalUrl(String url) {
		Uri uri = Uri.parse(url); 
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	 	startActivity(intent);
	}

	/**
	 * Reads a file from the app's assets. Lines are joined with no separator, so "a\nb" returns
	 * "ab"; any error returns "".
	 */
	protected String readAssetFile(String url) {
		String result = "";
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(getResources()
					.getAssets().open(url));
			bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null)
				result += line;
			Logger.log("LieyouActivity", "Result == " + result);
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (Exception ignored) {
				}
			}
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler;
		// socialService is set only after share() has run, so login callbacks are passed to the
		// social SSO handler only in that case.
		if (socialService != null) {
			ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
			if (data != null && ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
		if (requestCode == loginRequestCode && resultCode == 6000) {
			Logger.log(logTag, "登录成功，重新重新加载一次,同步cookie");
			// Clears the reload flag because the page is reloaded right here, which picks up the
			// cookies from the login.
			needReload = false;
			webView.reload();
		}
		
        // Handles only the image chooser started by openFileChooser2, and only while one of the
        // upload callbacks is waiting.
        if (requestCode == fileChooserRequestCode) {
        	if (filePathCallback != null || filePathCallbackLollipop != null) {
                Uri uri = null;
                if (data != null && resultCode == Activity.RESULT_OK) {
                    uri = data.getData();
                }
                // A picked content URI is turned into a file path and then back into a file URI. A
                // cancelled pick gives a null URI, hence an empty path and a cancel.
                String filePath = getFilePathFromUri(this, uri);
                // Cancelling here makes sure the page's pending upload callback always gets an
                // answer.
                if (TextUtils.isEmpty(filePath)) {
                    cancelFileChooser();
                    return;
                }
                File file = new File(filePath);
                if (file != null && file.exists()) {
                	Uri realUri = Uri.fromFile(file);
                    if (filePathCallback != null) {
                    	filePathCallback.onReceiveValue(realUri);
                	}else if (filePathCallbackLollipop != null) {
                		filePathCallbackLollipop.onReceiveValue(new Uri[]{Uri.fromFile(file)});
                	}
                    // Both callbacks are cleared so the next chooser request starts fresh.
                    filePathCallback = null;
                    filePathCallbackLollipop = null;
                    
                }else {
                    cancelFileChooser();
				}
            }
		}
	}
	
    /**
     * Sends null to whichever callback is waiting, ending the upload with no file. The legacy
     * callback wins if both are set.
     */
    private void cancelFileChooser() {
        if (filePathCallback != null) {
        	filePathCallback.onReceiveValue(null);
    	}else if (filePathCallbackLollipop != null) {
    		filePathCallbackLollipop.onReceiveValue(null);
    	}
	}

    /**
     * 通过Uri获取文件路径
     */
    public static String getFilePathFromUri(Context con, Uri uri){
        String file_path = null;
        if (uri == null) {
        	// 未选择文件
        	return file_path;
		}
        // A null or "file" scheme uses the URI path directly. A "content" scheme reads the DATA
        // column of the first row the resolver returns. Any other scheme, an empty cursor or a
        // missing column returns null.
        String scheme = uri.getScheme();
        if (scheme == null)
        	file_path = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
        	file_path = uri.getPath();
		}else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = con.getContentResolver().query(uri, new String[] {MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                    	file_path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
		}
        return file_path;
    }
    
    
	protected void openFullScreenVideo(String flvUrl) {
		// The same URL is passed under both the "flv" and "flv_privetix" keys, with empty
		// introduction and info file and isZhanwaiVideo set to true.
		Intent intent = new Intent(DuoBaoActivity.this, FullScreenVideoPlayActivity.class);
		intent.putExtra("flv", flvUrl);
		intent.putExtra("flv_privetix", flvUrl);
		intent.putExtra("title", title == null ? "" : title);
		intent.putExtra("videoIntroduction", "");
		intent.putExtra("infoFile", "");
		intent.putExtra("isZhanwaiVideo", true);
		startActivity(intent);

	}
	
	protected void downloadApk(String str) {
		Logger.log(logTag, "downloadFile" + " str == " + str);
		try {
			// Turns HTML-escaped quotes back into real quotes so the string parses as JSON.
			str = str.replaceAll("&quot;", "\"");
			JSONObject jsonObj = new JSONObject(str);
			String packName = jsonObj.optString("packName");
			String url = jsonObj.optString("link");
			String name = jsonObj.optString("fileName");
			// A missing fileName becomes a random UUID plus ".apk", for example "3f2a…-….apk".
			if (TextUtils.isEmpty(name)) {
				name = UUID.randomUUID() + ".apk";
			}
			// The link is rewritten by buildApkUrl before download. Missing keys reach this point
			// as "", because optString is used.
			url = buildApkUrl(url);
			AppUtil.downloadApk((Context) this,
							url,
							name, packName);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	String buildApkUrl(String url){
		try {
			// 对链接中的文件名（不含扩展名）做 URL 编码，并以 .apk 结尾
			int queryIndex = url.indexOf("?");
			String query = queryIndex >= 0 ? url.substring(queryIndex) : "";
			String path = queryIndex >= 0 ? url.substring(0, queryIndex) : url;
			String fileNameNoExt = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
			// Spaces come out of URLEncoder as "+", so they are rewritten to "%20". A literal plus
			// was already encoded as "%2B" and is not affected.
			String encodedFileName = URLEncoder.encode(fileNameNoExt, "utf-8").replace("+", "%20");
			String apkUrl = path.substring(0, path.lastIndexOf("/"))+  "/" +  encodedFileName + (".apk") + query;
			url = apkUrl;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	protected void openChannel(Context context, String str) {
		try {
			// The JSON carries gid and gname. Missing keys become "" through optString, while
			// invalid JSON only logs the error.
			JSONObject jsonObj = new JSONObject(str);
			String gameId = jsonObj.optString("gid");
			String title = jsonObj.optString("gname");
			Intent intent = new Intent(context, ChannelActivity.class);
			intent.putExtra("gameId", gameId);
			intent.putExtra("title", title);
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final void openVideoDetail(String cid) {
		// Builds the card API address from cid and fetches it asynchronously. CardRequestCallback
		// handles the response.
		Logger.log(logTag, "startVideoDetailActivity()");
		String url = "http://www.video-site.example/api/privetixApp_action-getCardById_key-YOUR_API_KEY_cid-"
				+ cid + ".html";
		Logger.log(logTag, url);
		setLoading(true);
		HttpClient2.get(url, null, new CardRequestCallback(this));
	}
	
	void setLoading(boolean b) {
		
	}

	final void openCardPage(Context context, String str) {
		// This local variable shadows the field of the same name; the field is not changed.
		String baseUrl = null;
		try {
			JSONObject jsonObj = new JSONObject(str);
			// getString throws when "bid" is missing, and the catch then skips opening the page.
			String bid = jsonObj.getString("bid");
			baseUrl = "http://m.video-site.example/mobile/home_action-card_bid-" + bid + ".html?from=android&privetixMobile=1";
			// Opens a new instance of this activity that loads the card page as its baseUrl.
			Intent intent = new Intent(context, DuoBaoActivity.class);
			intent.putExtra("baseUrl", baseUrl);
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Leaves only the error layout visible, so its retry button can be used.
	 */
	final void showErrorView() {
		loadingLayout.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * In both branches exactly one of loading layout and WebView is visible, and the error layout
	 * is hidden.
	 */
	void showLoadingView(boolean loading) {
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

	private void bindViews() {
		webView = (WebView) findViewById(R.id.wv_lieyou);
		webContainer = (RelativeLayout) findViewById(R.id.rl_lieyou_container);
		loadingLayout = (RelativeLayout) findViewById(R.id.network_loading);
		// The loading image and retry button are looked up inside their parent layouts, so those
		// layouts must contain them.
		loadingImage = (ImageView) loadingLayout.findViewById(R.id.loading_image);
		errorLayout = (RelativeLayout) findViewById(R.id.network_load_error);
		noticeBoardLayout = (RelativeLayout)findViewById(R.id.rl_notice_board);
		noticeCloseButton = (ImageButton)findViewById(R.id.ibtn_notice_board_cancle);
		retryButton = (Button) errorLayout.findViewById(R.id.btn_retry);
		noticeCloseButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log(logTag, "onResume");
		// resumeTimers acts on JavaScript timers for all WebViews in the process, not just this
		// one.
		webView.resumeTimers();
		invokeWebViewMethod("onResume");
		webView.requestFocus();
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.log(logTag, "onPause");
		// Only the WebView's own onPause is called. Timers are not paused here.
		invokeWebViewMethod("onPause");

	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.log(logTag, "onStop");
		// Asks the page to run its videoPause() script function so playback stops when the screen
		// is hidden.
		pauseVideo();
	}

	private void pauseVideo() {
		webView.loadUrl("javascript:videoPause()");
	}

	@Override
	protected void onDestroy() {
		// Pending HTTP requests tied to this activity are cancelled before the WebView is torn
		// down.
		HttpClient2.cancelRequests(this, true);
		if (webView != null) {
			// The WebView is detached from its container before destroy().
			webContainer.removeView(webView);
			webView.destroy();
		}
		super.onDestroy();
		Logger.log(logTag, "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The checks run in order. noGoBack or finishOnBack finishes on any key. Back then hides
		// fullscreen video first, then goes back in history (appId "24" finishes instead), and
		// otherwise finishes. Keys that none of these handle go to the base class.
		if(noGoBack){
			finish();
			handled = true;
		}else if (finishOnBack) {
			finish();
			handled = true;
		} else if ((keyCode == KeyEvent.KEYCODE_BACK) && customView != null) {
			chromeClient.onHideCustomView();
			handled = true;
		} else if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			if("24".equals(PrivetixApplication.appId)){
				
				finish();
			}else{
				
				webView.goBack();
			}
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			
			handled = true;
		}
		return handled || super.onKeyDown(keyCode, event);
	}

	void clearState() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibtn_notice_board_cancle:
			
			noticeBoardLayout.setVisibility(View.GONE);
			break;

		case R.id.btn_retry:
			// Retry reloads the original base URL, not the page that failed.
			webView.loadUrl(resolveUrl(baseUrl));
			break;

		default:
			break;
		}
	}
	
	/**
	 * Its constructor is private, so only the enclosing activity can create it; that happens in
	 * initWebView.
	 */
	class VideoChromeClient extends WebChromeClient {
		private VideoChromeClient() {

		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			Logger.log(logTag, "onShowCustomView");
			// A second fullscreen request while one is already showing is refused at once by
			// telling its callback the view is hidden.
			if (customView != null) {
                callback.onCustomViewHidden();
            } else {
            	view.setBackgroundColor(0xff000000);
            	view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            	// The custom view takes the WebView's place in the same container, filling it on a
            	// black background.
            	webContainer.removeView(webView);
            	webContainer.addView(view);
                customView = view;
                customViewCallback = callback;
                getSupportActionBar().hide();
            }
		}

		@Override
		public void onHideCustomView() {
			Logger.log(logTag, "onHideCustomView");
			// Nothing happens when no custom view is showing, so an extra call from onKeyDown is
			// harmless.
			if (customView == null || webContainer == null)
				return;
			webContainer.removeView(customView);
            customView = null;
            webContainer.addView(webView);
            // The page is told its fullscreen view is gone only after the WebView is back in the
            // layout.
            customViewCallback.onCustomViewHidden();
            getSupportActionBar().show();
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage cm) {
			// Mirrors page console output into logcat as message, source and line.
			Log.d("ZR",
					cm.message() + " at " + cm.sourceId() + ":"
							+ cm.lineNumber());
			return super.onConsoleMessage(cm);
		}

		@Override
		public View getVideoLoadingProgressView() {
			return new ProgressBar(DuoBaoActivity.this);
		}
		
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        	filePathCallback = uploadMsg;
            openFileChooser2();
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        	filePathCallback = uploadMsg;
            openFileChooser2();
        }
        
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        	filePathCallback = uploadMsg;
            openFileChooser2();
        }

		/**
		 * The parameter shadows the field, so it is stored in filePathCallbackLollipop. Returning
		 * true commits this activity to answering the callback later, which onActivityResult or
		 * cancelFileChooser does.
		 */
		@Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			filePathCallbackLollipop = filePathCallback;
			openFileChooser2();
			return true;
		}

	}
	
	/**
	 * Opens a chooser for openable images only. If it cannot start, the waiting callback is
	 * cancelled so the page is not left waiting.
	 */
	private void openFileChooser2() {
        try {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), fileChooserRequestCode);
        } catch (Exception e) {
        	cancelFileChooser();
            e.printStackTrace();
        }
    }
	
	/**
	 * Invoke the underlying WebView's method by name. The WebView class has
	 * various methods to indicate the visibility of the view on the screen, but
	 * these need to be invoked directly on the underlying WebView class for
	 * proper behavior.
	 */
	private void invokeWebViewMethod(String methodName) {
		// Only public no-argument methods can be found. Lookup or call failures are logged and
		// never rethrown.
		if (webView != null) {
			try {
				Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {
				Log.i("No such method: " + methodName, e.toString());
			} catch (IllegalAccessException e) {
				Log.i("Illegal Access: " + methodName, e.toString());
			} catch (InvocationTargetException e) {
				Log.d("Invocation Target Exception: " + methodName,
						e.toString());
			}
		}
	}
	
    public class JsBridge {

        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getDeviceId() {
            return DeviceInfo.getDeviceId(context);
        }

        @JavascriptInterface
        public void trackClick(int tarckValue) {
            // Only the value 3 records a tracking event; any other value is ignored.
            switch(tarckValue){
                case 3:
                    PageTracker.onEvent(context, "add_idol_btn_click_count");
                    break;
                default:
                    break;
            }
        }
    }
}
