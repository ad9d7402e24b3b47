/*
 * Runs an older splash flow driven by message codes posted to a SplashHandler. onCreate sizes the
 * ad area, starts ad-source requests and services, and onResume either posts MSG_ENTER_MAIN or
 * calls enterMain directly. showStartAd waits until the guanfangKey, youdaoKey and kedaKey sources
 * are all checked. It then picks one source by weight and posts the matching show message, usually
 * with MSG_TIMEOUT after 3 s as a fallback. Ad clicks may open an app, a download dialog or
 * another screen. dontLaunch and adClickPending track whether entry to the main screen is held
 * back, and launchedMain stops ad selection once the main activity has started.
 */
package com.privetix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.AdInfo;
import com.chance.v4.imageloader.DisplayOptions;
import com.chance.v4.imageloader.ImageLoader;
import com.chance.v4.common.BeiduoWall;
import com.chance.v4.common.CacheManager;
import com.chance.v4.common.DownloadReporter;
import com.chance.v4.manager.KedaAdManager;
import com.chance.v4.manager.StatisticsSwitch;
import com.chance.v4.manager.YoudaoAdManager;
import com.chance.v4.stats.PageTracker;
import com.chance.v4.util.AdActionHandler;
import com.chance.v4.util.AdCache;
import com.chance.v4.util.AdConfig;
import com.chance.v4.util.DeviceInfo;
import com.chance.v4.util.DownloadDialog;
import com.chance.v4.util.HttpUtils;
import com.chance.v4.util.LoginManager;
import com.chance.v4.util.Logger;
import com.chance.v4.util.NetworkChecker;
import com.chance.v4.util.NetworkUtils;
import com.chance.v4.util.WeightedRandomPicker;

import java.util.HashMap;
import java.util.Map;

/**
 * “欢迎页”，后台数据准备Activity
 */
@Deprecated
public class PrivetixSplashActivity2 extends SherlockFragmentActivity
{
	/**
	 * These codes travel through handler. onRestart removes most of them so that timeouts or entry
	 * messages queued before leaving the screen do not fire after returning.
	 */
	final String logTag = "AipaiSplashActivity2";
	final int MSG_NO_TABS = 1;
	final int MSG_CHECK_TABS = 3;
	final int MSG_AD_DONE = 5;
	final int MSG_ENTER_MAIN = 6;
	final int MSG_TIMEOUT_ALT = 7;
	final int MSG_TIMEOUT = 8;
	final int MSG_SHOW_GUANFANG = 9;
	final int MSG_SHOW_YOUDAO = 10;
	final int MSG_SHOW_AD = 11;
	final int MSG_SHOW_KEDA = 12;
	final int MSG_UNUSED = 100;

	private final String kedaKey = "keda";
	private final String youdaoKey = "youdao";
	private final String guanfangKey = "guanfang";

	ImageView promoImage;
	boolean destroyed;
	Handler handler = new SplashHandler(this);

	private boolean launchedMain;

	public ImageView adImage; // 启动广告
	public RelativeLayout adContainer;
	public Button adClickButton;
	public Bitmap adBitmap;
	/**
	 * A checked flag means a source has been resolved; a has flag says whether it offered an ad.
	 * The keda pair starts as checked-with-ad and is set again in onCreate from AdConfig.
	 */
	public boolean youdaoChecked;
	protected boolean guanfangChecked;
	public boolean kedaChecked = true;
	protected boolean hasGuanfangAd;
	public boolean hasYoudaoAd = false;
	public boolean hasKedaAd = true;

	AdInfo adInfo;
	Animation animIn;
	Animation animOut;
	boolean adShowing = false;
	protected int adType;
	/**
	 * Default ad display time in milliseconds, replaced from adInfo.showTime by prepareAdConfig.
	 */
	int adDurationMs = 2000; // ms
	boolean dontLaunch = false;
	boolean paused;
	boolean adClickPending = false;

	/**
	 * Returns true only when the ad cache is ready and holds an entry for the requested id.
	 * showTime is read as seconds when below 1000 and as milliseconds otherwise, then clamped. For
	 * example, "3" gives 3000 and "1500" stays 1500. "15" becomes 15000 and is capped at 10000.
	 * "-2" becomes -2000 and is raised to 1000. Integer.valueOf throws NumberFormatException for a
	 * non-numeric showTime.
	 */
	boolean prepareAdConfig()
	{
		if (AdCache.getInstance().ready)
		{
			adInfo = AdCache.getInstance().getAd(12345);
			if (adInfo != null)
			{
				adDurationMs = Integer.valueOf(adInfo.showTime);
				adDurationMs = adDurationMs < 1000 ? adDurationMs * 1000 : adDurationMs;
				adDurationMs = adDurationMs < 0 ? 1000 : adDurationMs;
				adDurationMs = adDurationMs > 10000 ? 10000 : adDurationMs; // 最长10s
				return true;
			}
		}
		return false;
	}

	/**
	 * Offline, the requested message is posted at once so the flow continues without waiting.
	 * Online, the same code goes to SplashCheckCallback along with the network check.
	 */
	protected void sendOrLoadAd(final int what)
	{
		if (!NetworkUtils.isConnected(this))
		{
			adClickPending = false;
			handler.sendEmptyMessage(what);
			return;
		}
		NetworkChecker.getInstance().check(this, new SplashCheckCallback(this, what));
	}

	protected void loadSplashAd()
	{
		// Each early exit (offline, no adInfo, or an empty image URL) clears the click and showing
		// flags and schedules MSG_TIMEOUT after 3 s instead of showing an ad.
		if (!NetworkUtils.isConnected(this))
		{
			adClickPending = false;
			adShowing = false;
			handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 3000);
			return;
		}

		if (adInfo == null)
		{
			adClickPending = false;
			adShowing = false;
			handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 3000);
			return;
		}

		String adUrl = adInfo.getImageUrl();
		if (TextUtils.isEmpty(adUrl))
		{
			adClickPending = false;
			adShowing = false;
			handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 3000);
			return;
		}

		// The click button stays only for clickType 1 to 9; for example, "0" or "12" hides it. The
		// parsed value is passed on to the load listener.
		int adIsClick = Integer.valueOf(adInfo.clickType);
		if (adIsClick > 9 || adIsClick < 1)
		{
			adClickButton.setVisibility(View.GONE);
		}

		DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder().cacheInMemory(true).cacheOnDisk(true).cacheInMemory(true).build();
		// adUrl is loaded into adImage with memory and disk caching, and AdImageLoadListener
		// receives the outcome.
		ImageLoader.getInstance().displayImage(adUrl, adImage, options, new AdImageLoadListener(this, adIsClick));
	}

	/**
	 * Records a click event when statistics are on, then acts on clickType. Type 1 goes through
	 * handleAdAction; any other type is handled by AdActionHandler. Any exception, including a
	 * non-numeric clickType, is printed and clears adClickPending.
	 */
	public void onAdClicked(AdInfo adInfo)
	{
		try
		{
			if (StatisticsSwitch.enabled)
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("ad_position", "main_start_ad");
				map.put("ad_clickType", "" + adInfo.clickType);
				map.put("ad_link", "" + adInfo.link);
				map.put("divice_id", DeviceInfo.getDeviceId(this));
				map.put("version", DeviceInfo.getVersionName(this) + "." + DeviceInfo.getVersionCode(this));

				PageTracker.onEvent(this, "AD_CLICKED_TIMES", map);
			}

			// This local adType shadows the field of the same name, which stays unchanged.
			int adType = Integer.valueOf(adInfo.clickType);
			if (1 == adType)
			{
				// The name passed on is the title, or the name when the title is empty.
				String downloadUrl = TextUtils.isEmpty(adInfo.title) ? adInfo.name : adInfo.title;

				handleAdAction(this, adInfo.link, adInfo.packageName, downloadUrl, adInfo.download);
			}
			else
			{
				AdActionHandler adAction = new AdActionHandler(adInfo);
				adAction.handle(PrivetixSplashActivity2.this);
				adClickPending = false;
			}
			// For types other than 1 and 6, dontLaunch makes enterMain do nothing while the ad's
			// target is open. When the user returns, onResume clears it and, if tabs exist, calls
			// enterMain at once.
			if (adType != 1 && adType != 6)
			{
				dontLaunch = true;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			adClickPending = false;
		}

	}

	/**
	 * @param activity
	 * @param adUrl
	 *            跳转页面
	 * @param packgeName
	 *            包名
	 * @param adName
	 *            广告名字
	 * @param download
	 *            下载地址
	 */
	private void handleAdAction(Activity activity, String adUrl, String packgeName, String adName,
			String download)
	{
		// A link ending in ".apk" whose package is already installed opens that app instead of
		// downloading. If openApp throws, control falls through to the download dialog.
		if (!TextUtils.isEmpty(adUrl) && adUrl.endsWith(".apk"))
		{
			if (HttpUtils.isAppInstalled(activity, packgeName))
			{
				try
				{
					adClickPending = false;
					HttpUtils.openApp(activity, packgeName);
					return;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		// adClickPending stays true while the download dialog is up. The listener gets the link,
		// name, package and download address.
		adClickPending = true;
		DownloadDialog.show(PrivetixSplashActivity2.this, adName, new AdDownloadListener(this, adUrl, adName, packgeName, download));
	}

	/**
	 * Returns true when the tab list is non-empty and, for any app id other than "24", the drawer
	 * tab list is non-empty too. For example, 3 tabs with 0 drawer tabs gives false. The tab list
	 * is read again before the final check.
	 */
	final boolean hasMainTabs()
	{
		boolean has = false;
		int tabCnt = LoginManager.getInstance().getTabList(this).size();
		Logger.log(logTag, "tabCount:" + tabCnt);
		if (tabCnt > 0)
		{
			if (!"24".equals(PrivetixApplication.appId))
			{
				tabCnt = LoginManager.getInstance().getDrawerTabs(this).size();
				Logger.log(logTag, "choutiCount:" + tabCnt);
				if (tabCnt <= 0)
					return has;
			}

			tabCnt = LoginManager.getInstance().getTabList(this).size();
			Logger.log(logTag, "tabCnt:" + tabCnt);
			if (tabCnt > 0)
			{
				has = true;
			}
		}
		return has;
	}

	View tipView = null;
	TextView tipText = null;
	ProgressBar progressBar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initLogging();
		setContentView(R.layout.activity_privetix_splash2);
		animIn = AnimationUtils.loadAnimation(this, R.anim.init_tip_show);
		animOut = AnimationUtils.loadAnimation(this, R.anim.init_tip_dismiss);
		tipView = findViewById(R.id.tip_view);
		tipText = (TextView) tipView.findViewById(R.id.tv_tip);
		progressBar = (ProgressBar) tipView.findViewById(R.id.pb);
		promoImage = (ImageView) findViewById(R.id.tui_gaung);

		adImage = (ImageView) findViewById(R.id.iv_splash_ad);
		adClickButton = (Button) findViewById(R.id.btn_click_ad);

		adContainer = (RelativeLayout) findViewById(R.id.rl_splash_ad);

		// 设置广告的布局参数，保持750:900的宽高比例
		int mWidth, mHeight;
		// Keeps the ad container at a 750:900 ratio. A 1080 px width gives 1080*900/750 = 1296 px
		// height, with integer division truncating.
		mWidth = HttpUtils.getScreenWidth(this);
		mHeight = mWidth * 900 / 750;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
		params.width = mWidth;
		params.height = mHeight;
		adContainer.setLayoutParams(params);

		// A disabled source is marked checked with no ad so that showStartAd does not wait for it.
		// When enabled, only the request starts here and youdaoChecked stays false.
		if (AdConfig.youdaoEnabled)
		{
			YoudaoAdManager.getInstance().request(this);
		}
		else
		{
			youdaoChecked = true;
			hasYoudaoAd = false;
		}
		// The keda source is marked checked either way; only hasKedaAd follows the config.
		if (AdConfig.kedaEnabled)
		{
			hasKedaAd = true;
			kedaChecked = true;
		}
		else
		{
			hasKedaAd = false;
			kedaChecked = true;
		}

		// These tasks are posted on separate Handlers, so the removeMessages calls on handler
		// never cancel them.
		new Handler().postDelayed(new DelayedReportTask(this), 5000);

		CacheManager.getInstance().init(this);
		BeiduoWall.getInstance().init(this);

		DownloadReporter.getInstance().start();

		new Handler().postDelayed(new DelayedCleanTask(this), 2000);

	}

	@Override
	protected void onDestroy()
	{
		// The flag is set first, then the youdao ad manager is released before the superclass
		// tears down.
		destroyed = true;
		YoudaoAdManager.getInstance().release();
		super.onDestroy();
	}

	private void initLogging()
	{
		if (!PrivetixApplication.isDebugEnabled)
		{
			PageTracker.setDebugMode(false);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		PageTracker.onResume(this);
		Logger.log(logTag, "onResume(),dontLauch = " + dontLaunch);
		// When dontLaunch is false, or no tabs exist, entry goes through MSG_ENTER_MAIN on the
		// handler. Only when an ad action set dontLaunch and tabs exist is the flag cleared and
		// enterMain called directly.
		if (!dontLaunch || !hasMainTabs())
		{
			dontLaunch = false;
			handler.sendEmptyMessage(MSG_ENTER_MAIN);
		}
		else
		{
			dontLaunch = false;
			enterMain();
		}
		paused = false;
	}

	@Override
	protected void onRestart()
	{
		// Clears pending show, entry, timeout and tab messages before the activity returns, so
		// onResume starts entry afresh. MSG_SHOW_YOUDAO, MSG_SHOW_KEDA and MSG_AD_DONE are left
		// queued.
		handler.removeMessages(MSG_SHOW_GUANFANG);
		handler.removeMessages(MSG_ENTER_MAIN);
		handler.removeMessages(MSG_TIMEOUT);
		handler.removeMessages(MSG_CHECK_TABS);
		handler.removeMessages(MSG_NO_TABS);
		handler.removeMessages(MSG_TIMEOUT_ALT);
		super.onRestart();
	}

	public void enterMain()
	{
		// Skipped while dontLaunch is set or the activity is finishing. With no tabs, MSG_NO_TABS
		// is posted instead of launching; otherwise push extras are forwarded under the same rule
		// as the newer splash.
		if (!dontLaunch && !isFinishing())
		{
			if (!hasMainTabs())
			{
				handler.sendEmptyMessage(MSG_NO_TABS);
			}
			else
			{
				Intent intent = new Intent(this, MainActivity_RadioTab.class);
				Intent pIntent = getIntent();
				if (pIntent != null)
				{
					boolean fromPush = pIntent.getBooleanExtra("fromPushMsgNotifi", false);
					if (fromPush)
					{
						String msg = pIntent.getStringExtra("msgData");
						if (!TextUtils.isEmpty(msg))
						{
							intent.putExtra("fromPushMsgNotifi", true);
							intent.putExtra("msgData", msg);
						}
					}
				}
				
				startActivity(intent);
				// launchedMain makes any later showStartAd call a no-op.
				launchedMain = true;
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean retValue = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back removes only the pending timeout before finishing, and returns true to consume
			// the key.
			handler.removeMessages(MSG_TIMEOUT);
			finish();
			retValue = true;
		}
		else
		{
			retValue = super.onKeyDown(keyCode, event);
		}
		return retValue;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		paused = true;
		PageTracker.onPause(this);
	}

	public interface AdCallback
	{

		void onAdLoaded();

		void onAdFailed();
	}

	public void showStartAd()
	{
		Logger.log(logTag, "showStartAD()");
		Logger.log(logTag, "isGuangFangADChecked:" + guanfangChecked);
		Logger.log(logTag, "isYouDaoADChecked:" + youdaoChecked);
		Logger.log(logTag, "isKedaADChecked:" + kedaChecked);
		Logger.log(logTag, "isHasGuanFangAD:" + hasGuanfangAd);
		Logger.log(logTag, "isHasYouDaoAD:" + hasYoudaoAd);
		Logger.log(logTag, "isHasKedaAD:" + hasKedaAd);
		// Selection runs only once all three sources are checked and the main activity has not
		// started. Sources with an ad are added with weights 60, 40 and 30. An empty key, as when
		// no source has an ad, leads to MSG_TIMEOUT after 3 s.
		if (!launchedMain && guanfangChecked && youdaoChecked && kedaChecked)
		{
			String adKey = null;
			// 按权重随机选择广告来源
			WeightedRandomPicker<String> picker = new WeightedRandomPicker();
			if (hasGuanfangAd)
			{
				picker.add(guanfangKey, 60);
			}
			if (hasYoudaoAd)
			{
				picker.add(youdaoKey, 40);
			}
			if (hasKedaAd)
			{
				picker.add(kedaKey, 30);
			}
			adKey = picker.pick();

			if (TextUtils.isEmpty(adKey))
			{
				handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 3000);
			}
			else if (guanfangKey.equals(adKey))
			{
				// This branch posts no timeout, unlike the youdaoKey and kedaKey branches, which
				// queue MSG_TIMEOUT after 3 s alongside their show message.
				handler.sendEmptyMessage(MSG_SHOW_GUANFANG);
			}
			else if (youdaoKey.equals(adKey))
			{
				handler.sendEmptyMessage(MSG_SHOW_YOUDAO);
				handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 3000);
			}
			else if (kedaKey.equals(adKey))
			{
				Logger.log(logTag, "启动科大讯飞广告");
				handler.sendEmptyMessage(MSG_SHOW_KEDA);
				handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 3000);
			}
			else
			{
				handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 3000);
			}
		}
	}

	/**
	 * Requests an ad only when the key equals kedaKey; KedaAdListener receives the result.
	 */
	void loadKedaAd(final String adKey)
	{
		final KedaAdListener mAdListener = new KedaAdListener(this);

		if (kedaKey.equals(adKey))
		{
			KedaAdManager.getInstance().request(this, mAdListener);
		}
	}
}
