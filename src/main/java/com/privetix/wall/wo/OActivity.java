/*
 * Offer-wall screen that shows a list of offered apps in a WebView built from a local HTML
 * template. onCreate restores saved state, builds the layout and WebView, and reads the currency
 * unit, trade ratio and points flag from settings. It then picks a template by AppConfig.offerMode
 * and calls renderTemplate, which fills placeholders into a second file, loads that file and
 * starts fetching offers. Most state is static and so outlives a single activity instance: the
 * WebView, the app list, the display settings and the handler that ZOffer notifies after points
 * are spent. initWebView must run before renderTemplate, because renderTemplate loads its output
 * into webView.
 */
package com.privetix.wall.wo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class OActivity extends Activity {

	/**
	 * Stays null until the first initWebView, which then fixes it for the life of the process.
	 */
	protected static String cachePath = null;
	protected static final int STATUS_NONE = 0;
	protected static final int STATUS_LOADED = 6;

	protected static final int MODE_TYPE_TWO = 2;
	protected static final int MODE_TYPE_THREE = 3;
	protected static final int MODE_TYPE_FIVE = 5;
	protected static final int MODE_TYPE_SEVEN = 7;
	/**
	 * Static, so a newer activity may replace it; onDestroy checks the view's context before
	 * destroying it.
	 */
	static WebView webView;
	// 虚拟货币的单位
	protected static String currencyUnit = "";
	/**
	 * Multiplier from raw points to displayed currency, e.g. 15 points at 1.5 gives
	 * Math.round(22.5) = 23.
	 */
	protected static double tradeRatio = 1.0D;
	/**
	 * Written verbatim into every $isShowTotalPoint$ placeholder.
	 */
	protected static int showPointsFlag = 1;
	/**
	 * Raw points read in onCreate; shown only after conversion by tradeRatio.
	 */
	protected static int currentPoints = 0;
	/**
	 * ZOffer sends this handler a message with what = 0 after a successful spend.
	 */
	protected static Handler handler = new PointsRefreshHandler();
	/**
	 * Holds AppEntry objects rendered into the template's list blocks; saved and restored under
	 * the key "appMap".
	 */
	static List appList = new ArrayList();
	private RelativeLayout rootLayout;
	Dialog progressDialog;
	/**
	 * -1 is MATCH_PARENT, so the root layout and the WebView fill the screen in both directions.
	 */
	RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
			-1, -1);
	// 默认模板路径
	String templateUrl = AppConfig.basePath + "wall_template/AndroidPoints.html";
	// 渲染的模板新路径
	String newTemplateUrl = AppConfig.basePath + "wall_template/newAndroidPoints.html";


	// 加载应用列表数据
	private void loadOffers(Context context) {

		// Fetching runs in LoadAppListTask with this activity passed in, after the rendered page
		// has already been loaded.
		LoadAppListTask loadAppTask = new LoadAppListTask(this, context);
		loadAppTask.execute(new Void[0]);
	}

	// 初始化WebView
	private void initWebView() {

		// Each call replaces the shared static view with one bound to this activity.
		webView = new WebView(this);
		//	添加webViewClient的点击事件
		webView.setWebViewClient(new WallWebViewClient(this));
		//		设置webViewChrome
		webView.setWebChromeClient(new WallChromeClient(this));
		//		设置浏览器不显示滚动条
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		//		设置cookie
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		//		获得web的配置设置
		WebSettings webSettings = webView.getSettings();
		//		设置默认的文本编码字符集
		webSettings.setDefaultTextEncodingName("UTF-8");
		// 启用定位
		webSettings.setGeolocationEnabled(true);
		// 禁止缩放
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginsEnabled(true);
		webSettings.setSaveFormData(true);
		webSettings.setLightTouchEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		//		设置缓存的大小
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
		//		如果保存的缓存路径为空，则自定义保存的缓存路径
		if(cachePath == null){
			// Fallback cache location built from the package name under the app's private data
			// directory.
			cachePath = "/data/data/"+getPackageName()+"/cache";
		}
		webSettings.setAppCachePath(cachePath);
		//添加webView的触摸事件
		webView.setOnTouchListener(new WallTouchListener(this));
		//添加webView到布局中
		rootLayout.addView(webView, rootLayoutParams);
	}

	/**
	 * Each call starts a separate thread running BackgroundRunnable, so repeated calls run in
	 * parallel.
	 */
	final void startBackgroundTask() {
		Thread bgThread = new Thread(new BackgroundRunnable(this));
		bgThread.start();
	}

	/**
	 * Escapes HTML special characters so list text cannot alter the page markup; null passes
	 * through as null.
	 */
	private static String htmlText(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Streams the template line by line with urlBuilder as the mode switch: while it is null,
	 * lines are written out after global placeholders are filled. A line with $list_begin$ or
	 * $list_begin2$ is written with the marker removed and starts capturing the following lines
	 * into urlBuilder instead of the output. The matching end line is not written; the captured
	 * block is written once per qualifying app with per-app placeholders filled, and capture ends.
	 */
	protected void renderTemplate(String originalPath, String newPath) {
		BufferedReader in = null;
		PrintStream out = null;
		StringBuilder urlBuilder = null;
		try {
			in = new BufferedReader(
					new InputStreamReader(new FileInputStream(originalPath),
							"utf-8"));

			out = new PrintStream(new FileOutputStream(newPath), true, "utf-8");

			String line = null;
			// 渲染编辑文件
			while ((line = in.readLine()) != null) {
				// In offerMode 4 this first list skips apps with zero or negative points and sets
				// showListValue to "show". Only $show_list2$ lines later in the same pass see that
				// value.
				if (line.contains("$list_end$")) {
					if (appList != null && appList.size() > 0) {
						int appListSize = appList.size();
						for (int index = 0; index < appListSize; index++) {
							AppEntry appEntry = (AppEntry) appList
									.get(index);
							if ((AppConfig.offerMode == 4)
									&& (appEntry.points <= 0)) {
								AppConfig.showListValue = "show";
								continue;
							}
							// Each app starts from a fresh copy of the captured block, so
							// substitutions never carry over between apps.
							String currentLine = urlBuilder
									.toString();
							if (currentLine.contains("$ad_index$")) {
								// The index is the position in appList and counts skipped entries,
								// e.g. if entry 0 is skipped the first rendered block shows 1.
								currentLine = currentLine.replace(
										"$ad_index$",
										index + "");
							}
							if (currentLine.contains("$icon_url$")) {
								currentLine = currentLine.replace(
										"$icon_url$",
										htmlText(appEntry.iconUrl));
							}
							if (currentLine.contains("$name$")) {
								currentLine = currentLine.replace("$name$",htmlText(appEntry.name));
							}
							if (currentLine.contains("$brief_intro$")) {
								currentLine = currentLine.replace(
										"$brief_intro$",
										htmlText(appEntry.briefIntro));
							}

							if (currentLine.contains("$bonus_intro$")) {
								currentLine = currentLine.replace(
										"$bonus_intro$",
										htmlText(appEntry.bonusIntro));
							}
							if (currentLine.contains("$pointnum$")) {
								// Installed apps get a fixed text instead of a point number.
								if (appEntry.installed) {
									currentLine = currentLine.replace(
											"$pointnum$", "已送");
								} else {
									// For example 30 points at ratio 0.5 gives 15.
									int convertedPoint = (int) Math
											.round(appEntry.points
													* tradeRatio);
									currentLine = currentLine.replace(
											"$pointnum$",
											convertedPoint
													+ "");
								}

							}
							if (currentLine.contains("$coin_unit$")) {
								currentLine = currentLine.replace(
										"$coin_unit$", htmlText(currencyUnit));
							}
							if (currentLine.contains("$coin_unit_title$")) {
								currentLine = currentLine.replace(
										"$coin_unit_title$",
										htmlText(currencyUnit));
							}
							if (currentLine.contains("$detail_intro$")) {
								currentLine = currentLine
										.replace("$detail_intro$",
												htmlText(appEntry.detailIntro));
							}
							if (currentLine.contains("$d_confirm$")) {
								currentLine = currentLine.replace("$d_confirm$", appEntry.confirmFlag + "");
							}
							if (currentLine.contains("$isShowTotalPoint$")) {
								currentLine = currentLine.replace(
										"$isShowTotalPoint$",
										OActivity.showPointsFlag + "");
							}
							if (currentLine.contains("$app_name$")) {
								currentLine = currentLine.replace(
										"$app_name$", htmlText(appEntry.name));
							}
							if (currentLine.contains("$app_id$")) {
								currentLine = currentLine
										.replace(
												"$app_id$",
												appEntry.appId
														+ "");
							}
							if (currentLine.contains("$issetup$")) {
								currentLine = currentLine.replace("$issetup$", appEntry.installed+ "");
							}
							out.println(currentLine);
							out.flush();
						}
					}
					// Clearing the builder returns the loop to pass-through mode.
					urlBuilder = null;
				} else if (line.contains("$list_end2$")) {
					if (appList != null && appList.size() > 0) {
						int appListSize = appList.size();
						for (int index = 0; index < appListSize; index++) {
							AppEntry appEntry = (AppEntry) appList
									.get(index);
							// The second list takes only apps with exactly zero points in
							// offerMode 4, so in that mode an app with negative points appears in
							// neither list.
							if ((appEntry.points != 0)
									|| (AppConfig.offerMode != 4))
								continue;
							String currentLine = urlBuilder
									.toString();
							if (currentLine.contains("$ad_index2$")) {
								currentLine = currentLine.replace(
										"$ad_index2$",
										index + "");
							}
							if (currentLine.contains("$icon_url2$")) {
								currentLine = currentLine.replace(
										"$icon_url2$",
										htmlText(appEntry.iconUrl));
							}
							if (currentLine.contains("$name2$")) {
								currentLine = currentLine
										.replace("$name2$",
												htmlText(appEntry.name));
							}
							if (currentLine.contains("$brief_intro2$")) {
								currentLine = currentLine.replace(
										"$brief_intro2$",
										htmlText(appEntry.briefIntro));
							}

							out.println(currentLine);
							out.flush();
						}
					}
					urlBuilder = null;
				} else if (urlBuilder != null) {
					urlBuilder.append(line);
					urlBuilder.append("\n");
				} else {
					// Lines without a dollar sign are copied unchanged.
					if (line.contains("$")) {
						if (line.contains("$list_begin$")) {
							line = line.replace("$list_begin$", "");
							urlBuilder = new StringBuilder();
							urlBuilder.append("\n");
						} else if (line
								.contains("$list_begin2$")) {
							line = line.replace("$list_begin2$", "");
							urlBuilder = new StringBuilder();
							urlBuilder.append("\n");
						} else {
							// 处理积分单位
							if (line.contains("$current_points$")) {
								// For example 200 points at ratio 0.1 shows 20.
								int convertedPoint = (int) Math
										.round(OActivity.currentPoints
												* tradeRatio);
								line = line.replace(
										"$current_points$",
										convertedPoint + "");
							}
							if (line.contains("$coin_unit$")) {
								line = line.replace(
										"$coin_unit$",
										htmlText(currencyUnit));
							}
							if (line.contains("$coin_unit_title$")) {
								line = line
										.replace(
												"$coin_unit_title$",
												htmlText(currencyUnit));
							}
							if (line.contains("$isShowTotalPoint$")) {
								line = line.replace(
										"$isShowTotalPoint$",
										OActivity.showPointsFlag
												+ "");
							}
							// Uses whatever showListValue holds at this point, which depends on
							// whether a first list already ran in this pass.
							if (line.contains("$show_list2$")) {
								line = line
										.replace(
												"$show_list2$",
												AppConfig.showListValue);
							}
						}
					}
					out.println(line);
					out.flush();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed whether or not rendering succeeded.
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The page shows the app list as it was before loading; loadOffers then starts a fresh
		// fetch.
		webView.loadUrl("file://" + newPath);
		//	加载应用列表数据
		loadOffers(this);
	}

	/**
	 * Orientation values 1 and 2 are portrait and landscape; on either, the offer service is
	 * rebound to the current WebView.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		boolean isUseOfferService = OfferServiceHolder.enabled;
		if (isUseOfferService) {
			int currentOrientation = newConfig.orientation;
			if ((currentOrientation == 2)
					|| (currentOrientation == 1)) {
					OfferServiceHolder.getService(this).bindWebView(webView);
			}
		}
	}

	/**
	 * Order matters: state restore, window feature, layout, WebView, settings, template choice,
	 * then rendering.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// On recreation the saved app list is restored and offerMode is read back from settings,
		// since both are static and may not survive the process.
		if (savedInstanceState != null) {
			appList = savedInstanceState.getParcelableArrayList("appMap");
			String OFFERMODE = AppConfig.getSetting(this, "offermode");
			if (OFFERMODE != null) {
				AppConfig.offerMode = Integer.parseInt(OFFERMODE);
			}
		}

		//	请求显示进度条
		requestWindowFeature(Window.FEATURE_PROGRESS);
		//	加载状态条
		setProgressBarVisibility(true);
		//	创建一个新的布局叠加webview
		rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(rootLayoutParams);
		// Window features must be requested before content is set, so requestWindowFeature stays
		// ahead of this call.
		setContentView(rootLayout);

		//	加载Webview
		initWebView();

		// 获取货币单位和兑换比例
		String settingsValue = AppConfig.getSetting(this, "currencyUnit");
		if (settingsValue != null) {
			currencyUnit = settingsValue;
		}

		String OFFERMODE = AppConfig.getSetting(this, "tradeRatio");
		if (OFFERMODE != null) {
			tradeRatio = Double.parseDouble(OFFERMODE);
		}

		String isshowpointStr = AppConfig.getSetting(this, "isshowpoint");
		if (isshowpointStr != null) {
			// Integer.decode also accepts hexadecimal forms such as "0x1".
			showPointsFlag = Integer.decode(isshowpointStr);
		}

		currentPoints = PointsManager.getInstance(this)
				.getPoints();

		// Mode 4 uses the mixed points template, mode 5 the mixed template, and any other mode
		// keeps the default points template.
		if (AppConfig.offerMode != 4) {
			if (AppConfig.offerMode == 5) {
				this.templateUrl = (AppConfig.basePath + "wall_template/AndroidMixes.html");
				this.newTemplateUrl = (AppConfig.basePath + "wall_template/newAndroidMixes.html");
			}
		} else {
			this.templateUrl = (AppConfig.basePath + "wall_template/AndroidMixesPoints.html");
			this.newTemplateUrl = (AppConfig.basePath + "wall_template/newAndroidMixesPoints.html");
		}

		// If the template is missing, the stored "decisionUpdateDate" setting is removed and the
		// screen closes without rendering.
		if (!new File(this.templateUrl).exists()) {
			Log.e("Zkmm Offer SDK 2.1",
				"Initiating failed as default file lost, please reinitiate again.");

			AppConfig.removeSetting(this, "decisionUpdateDate");

			finish();
			return;
		}

		// 渲染模板并加载应用列表
		renderTemplate(this.templateUrl, this.newTemplateUrl);
	}

	/**
	 * Releases the offer service and dismisses any progress dialog before tearing down the view.
	 */
	protected void onDestroy() {
		super.onDestroy();

		OfferServiceHolder.getService(this).release();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// The context check keeps a newer activity's WebView alive when an older instance is
		// destroyed.
		if (webView != null && webView.getContext() == this) {
			rootLayout.removeView(webView);
			webView.destroy();
			webView = null;
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		// The cast holds as long as appList is an ArrayList, as created in the field initializer
		// or returned by getParcelableArrayList.
		outState.putParcelableArrayList("appMap", (ArrayList) appList);

		super.onSaveInstanceState(outState);
	}
}
