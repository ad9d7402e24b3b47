/*
 * Hosts an H5 game-center page inside a RelativeLayout supplied by the caller, with the
 * DalreTecTiny SDK doing the game-side work. init validates the channel and app key, writes them
 * with the layout flags to the "cocosunion" SharedPreferences and initializes DalreTecTiny. show
 * then takes the container, reloads settings through checkUrlParam and starts prepareDalreTec: a
 * loading layout tracks the SDK download, and on success a WebView loads the wall URL with its
 * query parameters. The page calls back through mJSListener to exit, run a game, switch
 * environment or read app and device info, and cleanWeb tears down the container, the SDK and the
 * singleton. The static mInited flag is shared by the lifecycle methods, and mContext is cast to
 * Activity, so the container must sit in an Activity.
 */
package com.dalretec.html.mainView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyledor.dalretec.tiny.DalreTecTiny;
import com.cyledor.dalretec.tiny.callback.OnDalreTecSDKDownloadListener;
import com.dalretec.html.callback.DalreTecGameCenterListener;
import com.dalretec.html.callback.DalreTecHtmlListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Suppresses lint warnings for enabling JavaScript in configWebView and for newer-API calls such
 * as setBackground, which configLoadView guards with an SDK_INT check.
 */
@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class CocosUnionGameCenter {
	public CocosUnionGameCenter()
	{
	
	}
	// These public values are what getNetworkType returns, and onGetGameInfo sends them to the
	// page as DeviceNetwork.
	public final static String NetWifi="wifi";
	public final static String Net2G="2g";
	public final static String Net3G="3g";
	public final static String Net4G="4g";
	public final static String NetNone="none";
	
	// WIFI and MOBILE are compared with the lowercased NetworkInfo type name; the constants below
	// are compared with the lowercased subtype name.
	private final static String WIFI = "wifi";
    private final static String MOBILE = "mobile";

    private final static String LTE = "lte";
    private final static String UMTS = "umts";
    private final static String HSDPA = "hsdpa";
    private final static String HSPA = "hspa";
    private final static String HSPA_PLUS = "hspa+";
    private final static String HSUPA = "hsupa";
    private final static String GPRS = "gprs";
    private final static String EDGE = "edge";
    private final static String CDMA = "cdma";
    private final static String EHRPD = "ehrpd";
    private final static String UMB = "umb";
    private final static String ONEXRTT = "1xrtt";
    
    private final static String GSM = "gsm";

	
	
	
	
	
	// Logged by init and reported to the page as CocosUnionVersion in onGetGameInfo.
	public static final String COCOSUNION_VERSION = "1.5";
	
	
	private final String TAG = "CocosUnionSDK";
	
	// Keys in the "cocosunion" preferences file: init writes the first four,
	// onSwitchConectEnvironment writes URL_KEY and ENV_KEY, and checkUrlParam reads all six.
	private final String CID = "cocosUnionChannelid";
	private final String APP_KEY = "cocosUnionAppKey";
	private final String NAV = "cocosUnionNav";
	private final String ISPHONE = "cocosUnionIsPhone";
	private final String URL_KEY = "cocosUnionUrl";
	private final String ENV_KEY = "cocosUnionEnvironment" ;
	
	// Set true only in the download success callback; onResume, onPause, onDestroy, init and
	// cleanWeb check it, so DalreTecTiny.destroy is not repeated until the SDK has been prepared
	// again.
	public static boolean mInited = false;
	// cleanWeb nulls this slot, so the next getInstance builds a fresh object whose flags are back
	// at their defaults and whose channel and key are empty until restored.
	private static CocosUnionGameCenter dalreTecView;
	// Used only as the fallback when no URL has been stored under URL_KEY by an environment
	// switch.
	private final String GAME_CENTER_URL = "http://h5.gamewall.example/wall/index.php"; // 游戏中心url
	private String mAppKey;
	String mChannel;
	String mWebUrl;
	WebView webView;
	// Taken from the container in show and cast to Activity by the callbacks, so every method that
	// uses it needs show to have run first.
	Context mContext;
	TextView mLoadinfo,failedInfo;
	DalreTecGameCenterListener mListener = null;
	ProgressBar mLoadingCircleProgress,mLoadingProgress;
	private boolean mShowNav, mIsPhone;
	private LinearLayout mLoadLayout = null;
	private RelativeLayout mContainer;
	// Optional images from setLoadingBackgroundImage; when they are null, getBackground falls back
	// to the bundled assets.
	private Drawable mPortraitBg = null, mLandspaceBg = null;
	/* 加载资源时是否要播放音乐 */
	String musicUrl = null;
	boolean musicEnable = false;
	/* 是否显示手机自带的背景 */
	boolean bgShowEnable = true;
	/* 是否自动添加创建到桌面的快捷方式 */
	boolean ShortcutEnabled = true;
	/* 是否显示网络状态的提示 */
	boolean mNetworkStatusPromptEnabled = true;
	/* 是否显示游戏内的返回按钮 */
	boolean mShowGameBackBtnEnabled = false;

	public static synchronized CocosUnionGameCenter getInstance() {
		if (dalreTecView == null) {
			dalreTecView = new CocosUnionGameCenter();
		}
		return dalreTecView;

	}

	/**
	 * 检测url配置参数
	 */
	public void checkUrlParam() {
		// Uses mContext, so show sets it before calling this method.
		SharedPreferences preferences = mContext.getApplicationContext()
				.getSharedPreferences("cocosunion",
						Context.MODE_PRIVATE);

		// Values already set by init win; only an empty channel or app key is refilled from
		// storage, while the nav flag, phone flag and URL are always read back from storage.
		if (mChannel == null || mChannel.equals("")) {
			mChannel = preferences.getString(CID, "");
		}
		if (mAppKey == null || mAppKey.equals("")) {
			mAppKey = preferences.getString(APP_KEY, "");
		}
		mShowNav = preferences.getBoolean(NAV, true);
		mIsPhone = preferences.getBoolean(ISPHONE, true);
		mWebUrl = preferences
				.getString(URL_KEY, GAME_CENTER_URL);
		// The environment defaults to "1"; a stored "0", written by onSwitchConectEnvironment,
		// produces the test-environment toast.
		String env = preferences
				.getString(ENV_KEY,"1");
		if(env != null && env.equals("0")){
			Toast.makeText(mContext, "注意！当前为测试环境，url="+mWebUrl, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * @param channel
	 *            必填
	 * @param appKey
	 *            联运平台的APPkey 必填
	 * @param showNav
	 *            WebView 是否需要显示导航栏
	 * @param isPhone
	 *            WebView 页面布局 手机(true)/ 平板（false）
	 */
	public void init(Context context,String channel, String appKey, boolean showNav,
			boolean isPhone) {

		// Null or empty arguments return here before the SDK or the preferences are touched, so
		// any earlier configuration stays in place.
		if (channel == null || channel.equals("") || appKey == null
				|| appKey.equals("")) {
			Log.e(TAG, "param error");
			return;
		}

		// A second init first tears down an SDK that a previous show prepared.
		if (mInited) {
			DalreTecTiny.destroy();
			mInited = false;
		}
		mChannel = channel;
		mShowNav = showNav;
		mIsPhone = isPhone;
		mAppKey = appKey;

		SharedPreferences showUrl = context.getSharedPreferences("cocosunion", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = showUrl.edit();
		editor.putString(CID, mChannel);
		editor.putString(APP_KEY, mAppKey);
		editor.putBoolean(NAV, mShowNav);
		editor.putBoolean(ISPHONE, mIsPhone);
		// commit writes synchronously, so a following show reads these values back in
		// checkUrlParam.
		editor.commit();
		initDalreTecTiny(context);
		Log.i("CocosUnionSDK", "CocosUnionSDK init, Version = "+COCOSUNION_VERSION);
	}
	

	/**
	 * 
	 * @param portraitBg
	 *            竖屏下的背景图片 
	 * @param landspaceBg
	 *            横屏下的背景图片 
	 */
	public void setLoadingBackgroundImage(Drawable portraitBg, Drawable landspaceBg) {
		// Both images are required; if either is null the call is rejected and any images set
		// earlier are kept.
		if ((portraitBg == null) || (landspaceBg == null))
		{
			Log.e(TAG,"Background Image can not be null");
			return;
		}
		mPortraitBg = portraitBg;
		mLandspaceBg = landspaceBg;
	}

	/**
	 * 设置使用过H5游戏后是否自动添加创建到桌面的快捷方式,默认为true.
	 * @param enabled
	 *            是否需要判断.
	 */
	public void setAutoAddShortcutEnabled(boolean enabled) {
		ShortcutEnabled = enabled;
	}

	/**
	 * 设置是否要加载资源的时候是否需要播放提前设定好的音乐.
	 * 
	 * @param enabled
	 * @param source
	 */
	public void setLoadingMusicPlayEnabled(boolean enabled, String source) {
		// Stored only; onRunGame passes these to DalreTecTiny for each game URL when that game
		// starts.
		musicEnable = enabled;
		musicUrl = source;
	}

	/**
	 * 加载H5游戏资源的时候是否需要显示手机本来的壁纸.默认可以显示.
	 * 
	 * @param enabled
	 */
	public void setLoadingBgShowEnabled(boolean enabled) {

		bgShowEnable = enabled;
	}

	/**
	 * 是否需要展示网络状态的提示.默认为true.
	 * 
	 * @param enabled
	 */
	public void setNetworkStatusPromptEnabled(boolean enabled) {
		mNetworkStatusPromptEnabled = enabled;
	}

	/**
	 * 设置游戏中是否显示返回按钮，默认为false.
	 * @param enabled 是否需要显示.
	 */
	public void setShowGameBackBtnEnabled(boolean enabled) {
		// This flag, the shortcut flag and the network prompt flag are copied into DalreTecTiny
		// only in the download success callback, so a change takes effect at the next show.
		mShowGameBackBtnEnabled = enabled;
	}

	
	/**
	 * 调用此方法,拉取H5游戏列表
	 */
	public void show(RelativeLayout container) {
		// A null container is ignored; otherwise old views are cleared and mContext is set before
		// checkUrlParam, which depends on it.
		if (container != null) {
			mContainer = container;
			mContainer.removeAllViews();
			mContext = container.getContext();
			checkUrlParam();
			prepareDalreTec();
		}
	}

	public void setEventListener(DalreTecGameCenterListener listener) {
		mListener = listener;
	}
	// While the error text is showing, back exits the center on the UI thread; otherwise back is
	// forwarded to the page's onHostBackButtonTapped script, which decides what to do.
	public void onBackButtonTapped()
	{
		if(failedInfo!=null&&failedInfo.getVisibility()==View.VISIBLE)
		{
			((Activity) mContext).runOnUiThread(new Runnable() {
				public void run() {
					if(mListener!=null)
						mListener.onExitGameCenter();
					cleanWeb();
				}
			});
			return;
		}
		if(webView != null)
			webView.loadUrl("javascript:onHostBackButtonTapped()");
	}

	// The static lifecycle forwarders do nothing until a download has succeeded and set mInited.
	public static void onResume() {
		if (mInited) {
			DalreTecTiny.resume();
		}
	}

	public static void onPause() {
		if (mInited) {
			DalreTecTiny.pause();
		}
	}

	public static void onDestroy() {
		if (mInited) {
			DalreTecTiny.destroy();
			mInited = false;
		}
	}

	private void initDalreTecTiny(Context context) {
		// The path stays empty when external storage is not mounted; otherwise, for channel "abc",
		// it is the storage root plus "/dalretec_abc".
		String path = "";
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().toString()
					+ "/dalretec_" + mChannel;
			Log.i("CocosUnionSDK", "CocosUnion Init path = " + path);
		}

		DalreTecTiny.init(context, mChannel, path);
	}

	/**
	 * 拉取H5SDK,并初始化H5sdk.
	 */
	private void prepareDalreTec() {
		// The callbacks drive the UI: onStart builds the loading view, onProgress fills its bar,
		// onSuccess builds the WebView, and onFailed tears everything down.
		DalreTecTiny.prepareDalreTecSDK(new OnDalreTecSDKDownloadListener() {
			
			@Override
			public void onSuccess(String msg) {
				Log.i("CocosUnionSDK", "prepare DalreTecSDK success");
				mInited = true;
				DalreTecTiny.initDalreTecSDK((Activity)mContext);
				DalreTecTiny.setShowGameBackBtnEnabled(mShowGameBackBtnEnabled);
				DalreTecTiny.setAutoAddShortcutEnabled(ShortcutEnabled);
				DalreTecTiny.setNetworkStatusPromptEnabled(mNetworkStatusPromptEnabled);
				configWebView();
			}

			@Override
			public void onStart(String msg) {
				Log.i("CocosUnionSDK", "prepare DalreTecSDK started");
				// Every loading view is created here, so onProgress relies on onStart having run
				// first.
				configLoadView();
				mLoadingCircleProgress.setVisibility(View.GONE);
				mLoadingProgress.setVisibility(View.VISIBLE);
				mLoadinfo.setVisibility(View.VISIBLE);
			}

			@Override
			public void onProgress(int currentSize, int totalSize) {
				// The multiplication by 1.0f forces float math; for example, 3 of 12 units gives
				// 0.25 times 100, which is 25 percent. Integer division would give 0 until the
				// download finished.
				mLoadingProgress
						.setProgress((int) (1.0f * currentSize / totalSize * 100f));
			}

			@Override
			public void onFailed(String msg) {
				Log.i("CocosUnionSDK", "prepare DalreTecSDK failed");
				// The SDK code "inject_failed" is replaced with a device-not-supported message
				// before the toast.
				if (msg.equals("inject_failed")) {
					msg = "暂不支持该设备";
				}
				Toast.makeText(mContext, "失败 : " + msg, Toast.LENGTH_SHORT)
						.show();
				cleanWeb();
			}

			@Override
			public void onCancel() {
				// A cancel only shows a toast; the loading layout stays in the container.
				Toast.makeText(mContext, "下载取消", Toast.LENGTH_SHORT).show();
			}
		});

	}
	// Releases everything show built. Because it also clears the singleton, a reference to this
	// object kept by the caller no longer matches what getInstance returns.
	final void cleanWeb()
	{
		if (mContainer != null) {
			mContainer.removeAllViews();
			mContainer = null;
		}
		if (mInited)
		{
			DalreTecTiny.destroy();
			mInited=false;
		}
		
		webView =null;
		mLoadLayout = null;
		dalreTecView = null;
	}
	// Joins pairs with '&' and appends values as they are, unencoded; for example,
	// [(cid,7),(mode,pad)] gives "cid=7&mode=pad", and a null or empty list gives "".
	public static String MakeParams(List<NameValuePair> params) {
		StringBuffer encodedParams = new StringBuffer();
		if (params != null)
		{
			for (int i = 0; i < params.size(); i++) {
				if (i != 0) {
					encodedParams.append("&");
				}
				encodedParams.append(params.get(i).getName()).append("=")
						.append(params.get(i).getValue());
			}
		}
		return encodedParams.toString();
	}

	// With channel "c1", key "k", nav on and tablet layout, the result is mWebUrl followed by
	// "?cid=c1&appkey=k&snb=1&mode=pad&random=N".
	final String getCompleUrl() {

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("cid", mChannel));
		params.add(new BasicNameValuePair("appkey", mAppKey));
		params.add(new BasicNameValuePair("snb", mShowNav ? "1" : "0"));
		params.add(new BasicNameValuePair("mode", mIsPhone ? "phone" : "pad"));
		// Math.random is in [0,1), so times 1000 plus 1 lies in [1,1001), and the int cast yields
		// 1 to 1000.
		int random =(int) (Math.random()*1000+1);//生成1到1000的随机数
		params.add(new BasicNameValuePair("random", ""+random));
		String url = mWebUrl + "?" + MakeParams(params);
		Log.d(TAG, "web url = " + url);
		return url;

	}

	public Drawable InputStream2Drawable(InputStream is) {

		return BitmapDrawable.createFromStream(is, "src");
	}

	// These match Configuration.ORIENTATION_LANDSCAPE (2) and ORIENTATION_PORTRAIT (1), so
	// configLoadView can pass the configuration orientation straight to getBackground.
	final static int LANDSPACE = 2;
	final static int PORTRAIT = 1;

	// Caller images come first; otherwise a bundled asset is decoded. Any value other than
	// LANDSPACE, such as an undefined orientation of 0, takes the portrait asset, and an
	// IOException leaves the result null, which callers skip.
	final Drawable getBackground(int ch) {
		Drawable d = null;
		if ((ch == LANDSPACE) && (mLandspaceBg != null)) {
			d = mLandspaceBg;
		} else if ((ch == PORTRAIT) && (mPortraitBg != null)) {
			d = mPortraitBg;
		} else {
			InputStream is = null;
			try {
				if (ch == LANDSPACE) {// 横屏
					is = mContext.getResources().getAssets()
							.open("cu_bg_default_landscape.jpg");
				} else {
					is = mContext.getResources().getAssets()
							.open("cu_bg_default_portrait.jpg");
				}

				d = InputStream2Drawable(is);

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The asset stream is closed whether decoding succeeded or not; a failure to close
				// is ignored.
				try {
					if (is != null) {
						is.close();
						is = null;
					}
				} catch (IOException e) {
				}
			}
		}

		return d;
	}

	private int dip2px(float dipValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; for example, 15dp at density
		// 1.5 is 22.5, plus 0.5 gives 23.
		return (int) (dipValue * scale + 0.5f);
	}

	// Builds a full-size vertical layout anchored bottom-center, holding a spinner, a horizontal
	// bar and a status text, and adds it to mContainer, which must already be set by show.
	final void configLoadView() {

		mLoadLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams para;
		para = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mLoadLayout.setLayoutParams(para);
		mLoadLayout.setOrientation(LinearLayout.VERTICAL);
		mLoadLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		Drawable bg = getBackground(mContext.getResources().getConfiguration().orientation);
		if (bg != null) {
			if (android.os.Build.VERSION.SDK_INT >= 16)
				mLoadLayout.setBackground(bg);
			else
				mLoadLayout.setBackgroundDrawable(bg);
		}
		
		// The spinner is created visible, but onStart hides it in favour of the bar and text,
		// which start out GONE.
		para = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		para.bottomMargin = dip2px(20);
		mLoadingCircleProgress = new ProgressBar(mContext);
		mLoadingCircleProgress.setLayoutParams(para);

		para = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				dip2px(15));
		 para.bottomMargin = dip2px(5);
		mLoadingProgress = new ProgressBar(mContext);
		mLoadingProgress.setLayoutParams(para);
		mLoadingProgress.setIndeterminate(false);
		mLoadingProgress.setProgressDrawable(mContext.getResources()
				.getDrawable(android.R.drawable.progress_horizontal));
		mLoadingProgress
				.setIndeterminateDrawable(mContext
						.getResources()
						.getDrawable(
								android.R.drawable.progress_indeterminate_horizontal));
		mLoadingProgress.setVisibility(View.GONE);
		// A maximum of 100 matches the percentage computed in onProgress.
		mLoadingProgress.setMax(100);
		
		para = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		para.bottomMargin = dip2px(20);
		mLoadinfo = new TextView(mContext);
		mLoadinfo.setLayoutParams(para);
		mLoadinfo.setVisibility(View.GONE);
		mLoadinfo.setText("加载资源中，请稍候...");
		mLoadinfo.setTextColor(Color.BLACK);

		mLoadLayout.addView(mLoadingCircleProgress);
		mLoadLayout.addView(mLoadingProgress);
		mLoadLayout.addView(mLoadinfo);

		mContainer.addView(mLoadLayout);

	}

	// failedInfo is added before webView, so in the RelativeLayout the WebView covers it; on a
	// load error the WebView is hidden, revealing the text, and onBackButtonTapped checks that
	// visibility.
	final void configWebView() {

		webView = new WebView(mContext);
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(lParams);
		
		failedInfo = new TextView(mContext);
		failedInfo.setLayoutParams(lParams);
		failedInfo.setText("获取信息失败,请稍后重试");
		failedInfo.setGravity(Gravity.CENTER);
		failedInfo.setBackgroundColor(Color.WHITE);
		failedInfo.setVisibility(View.INVISIBLE);
		mContainer.addView(failedInfo);
		mContainer.addView(webView);

		WebSettings webSettings = webView.getSettings();
		// The default user agent is read before any settings change and handed to
		// DalreTecWebInterface.
		final String userAgentString = webSettings.getUserAgentString();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDatabasePath(mContext.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath()); 
		webSettings.setDomStorageEnabled(true);
		
		webView.setWebChromeClient(new WebChromeClient(){
			@Override 			 
			public void onExceededDatabaseQuota(String url, 			 			
			        String databaseIdentifier, 			 			
			        long currentQuota, 			 			
			        long estimatedSize, 			 			
			        long totalUsedQuota, 			 			
			        WebStorage.QuotaUpdater quotaUpdater) { 			 			
				    // Grants twice the page's estimate; for example, a 5 MB estimate gets a 10 MB
				    // quota.
				    quotaUpdater.updateQuota(estimatedSize * 2); }    //扩大到原来的2倍大小
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				failedInfo.setVisibility(View.VISIBLE);
				view.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(TAG, "overrideurl = " + url);

				Uri target = Uri.parse(url);
				String homeHost = Uri.parse(mWebUrl).getHost();
				if (homeHost != null && homeHost.equalsIgnoreCase(target.getHost())) {
					view.loadUrl(url);
				} else {
					try {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, target));
					} catch (Exception e) {
						Log.e(TAG, "can not open url = " + url);
					}
				}
				// return false表示由系统自动处理，true表示app自己处理，无需系统处理
				return true;
			}

		});
		// Registering the bridge before loadUrl lets the page use it from its first script. The
		// listener methods post their UI work with runOnUiThread, so they can be called from a
		// non-UI thread.
		webView.addJavascriptInterface(new DalreTecWebInterface(mContext, mJSListener,userAgentString),
                "DalreTecWebInterface");
		webView.loadUrl(getCompleUrl());
		// Download requests are handed to whichever app handles ACTION_VIEW for that URL, instead
		// of being fetched here.
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Log.d("download", "down load url=" + url);

				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);

				mContext.startActivity(intent);
			}
		});
	}
	// Routes calls from the page's JavaScript bridge back into this object.
	DalreTecHtmlListener mJSListener = new DalreTecHtmlListener(){

		@Override
		public void onExitWebView() {
			((Activity) mContext).runOnUiThread(new Runnable() {
				public void run() {
					if(mListener!=null)
						mListener.onExitGameCenter();
					cleanWeb();
				}
			});
			
		}

		@Override
		public void onRunGame(final String url,final String orientation) {
			((Activity) mContext).runOnUiThread(new Runnable() {
				public void run() {

					// Only "0" selects landscape; "1" and any other value keep portrait.
					int ch = PORTRAIT;
					if ((!orientation.equals("1"))
							&& (orientation.equals("0"))) {// 判断横屏或竖屏
						ch = LANDSPACE;
					}
					
					Drawable bg = getBackground(ch);
					// Music and background settings are keyed by the game URL, so they are set
					// before runGame receives that URL.
					DalreTecTiny.setLoadingMusicPlayEnabled(url, musicEnable, musicUrl);
					DalreTecTiny.setLoadingBgShowEnabled(url, bgShowEnable);
					DalreTecTiny.runGame((Activity) mContext, url, bg);
				}
			});

			
		}

		@Override
		public void onSwitchConectEnvironment(final String environment,final String url) {
			// A null argument or an environment other than "0" or "1" is logged and leaves the
			// current URL unchanged.
			if ((environment == null) || (url == null))
			{
				Log.e(TAG, "Switch Conect Environment error, param can not be null");
				return ;
			}
			if (!((environment.equals("0")) || (environment.equals("1"))))
			{
				Log.e(TAG, "Switch Conect Environment error, param environment must be 0 or 1");
				return ;
			}
			// Persisting makes the next checkUrlParam use the new URL. mWebUrl is also updated
			// now, so the reload below and the host check in shouldOverrideUrlLoading both use the
			// new URL.
			SharedPreferences showUrl = mContext.getSharedPreferences("cocosunion", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = showUrl.edit();
			editor.putString(ENV_KEY, environment);
			editor.putString(URL_KEY,url);
			editor.commit();
			mWebUrl=url;
			((Activity) mContext).runOnUiThread(new Runnable() {
				public void run() {
					if(environment.equals("0")){
						Toast.makeText(mContext, "注意！已切换到测试环境，url="+url, Toast.LENGTH_SHORT).show();	
					}
					webView.loadUrl(getCompleUrl());
				}
			});
			
		}
		@Override
		public String onGetGameInfo() {
			
			// If the package lookup throws, the exception is caught before any put, and the page
			// receives "{}".
			JSONObject info = new JSONObject();
			try {
				PackageManager pm = mContext.getPackageManager();
				String packageName = mContext.getPackageName();
				PackageInfo pi = pm.getPackageInfo(packageName, 0);
				String versionName = pi.versionName;//App版本号
				String androidVersionName = android.os.Build.VERSION.RELEASE;//android系统版本号
				int  androidVersion = android.os.Build.VERSION.SDK_INT;//android系统SDK版本号
				String deviceModel = android.os.Build.MODEL;//设备型号
				
				info.put("CocosUnionVersion", COCOSUNION_VERSION);//SDK版本号
			    info.put("DalreTecVersion",DalreTecTiny.getVersion());//H5SDK版本号
			    info.put("AppChannel", mChannel);//联运平台分配的渠道id
			    info.put("DeviceNetwork", getNetworkType(mContext));//网络状态("3g","wifi","2g","4g","none")
			    info.put("AppVersion", versionName);//App版本号
			    info.put("AppPkgName",packageName);//App包名
			    info.put("DeviceVersionStr",androidVersionName+"");//安卓系统版本号
			    info.put("DeviceVersion",androidVersion+"");//安卓系统SDK版本号
			    info.put("DeviceModel",deviceModel+"");//设备型号
			    
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i(TAG, "info="+info.toString());
			return info.toString();
		}
		
	};
	// Returns "none" when there is no active network. Other connection types, and mobile subtypes
	// not listed, also stay "none".
	public static String getNetworkType(Context context) {
	    String netType = NetNone;
	    ConnectivityManager connectivity = (ConnectivityManager)  context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
	    if (networkInfo == null) {
	        return netType;
	    }
	    String typeName = networkInfo.getTypeName();
	    if (typeName.toLowerCase().equals(WIFI)) {
	        netType = NetWifi;
	    } else if (typeName.toLowerCase().equals(MOBILE)) {
	        String name = networkInfo.getSubtypeName();
	        // For example, subtype "LTE" lowercases to "lte" and gives 4g. CDMA is matched as a
	        // prefix, so a name such as "CDMA - EvDo rev. A" counts as 3g.
	        if(name.toLowerCase().equals(GSM) ||
	        		name.toLowerCase().equals(GPRS) ||
	        		name.toLowerCase().equals(EDGE))
	        {
	        	netType = Net2G;
	        }
	        else if (name.toLowerCase().startsWith(CDMA) ||
	        		name.toLowerCase().equals(UMTS) ||
	        		name.toLowerCase().equals(ONEXRTT) ||
	        		name.toLowerCase().equals(EHRPD) ||
	        		name.toLowerCase().equals(HSUPA) ||
	        		name.toLowerCase().equals(HSDPA) ||
	        		name.toLowerCase().equals(HSPA)
	        		)
	        {
	        	netType = Net3G;
	        }else if(name.toLowerCase().equals(LTE) ||
	        		name.toLowerCase().equals(UMB) ||
	        		name.toLowerCase().equals(HSPA_PLUS)
	        		)
	        {
	        	netType = Net4G;
	        }
	    }
	    return netType;
	}
}
