package com.chance.v4.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chance.v4.imageloader.ImageLoader;
import com.privetix.android.entity.AdInfo;
import com.privetix.android.entity.ConfigEntity;

/** Ad and entry settings from the start-up config: the banner ad and the "money entry" of the main screen. */
public class AppConfig {
	private static final AppConfig instance = new AppConfig();
	public boolean adsEnabled;
	/** How ads are shown; above 2 the main screen shows no banner. */
	public int adMode;
	public MoneyEntry moneyEntry = new MoneyEntry(new JSONObject());
	public boolean moneyEntryEnabled;
	/** Whether settings offers the "no points given" complaint. */
	public boolean complaintEnabled;
	/** The app-init config fetched by AllConfigService. */
	public ConfigEntity config;
	/** The search screen's hot keywords, shown before the fetched ones. */
	public ArrayList<AdInfo> hotKeywords = new ArrayList<AdInfo>();
	/** Ads shown above the search results whose keyword the search holds. */
	public ArrayList<AdInfo> keywordAds = new ArrayList<AdInfo>();
	public boolean guessULikeEnabled;
	/** The apps the search screen suggests. */
	public ArrayList<AdInfo> guessULikeAds = new ArrayList<AdInfo>();
	private String bannerImage;
	private String bannerLink;

	public static AppConfig getInstance() {
		return instance;
	}

	/** The entry to the earn-money page. */
	public static class MoneyEntry {
		final String title;
		final String url;

		MoneyEntry(JSONObject o) {
			title = o.optString("title");
			url = o.optString("url");
		}

		public String getTitle() {
			return title;
		}
	}

	void apply(JSONObject config) {
		adsEnabled = config.optBoolean("adsEnabled");
		adMode = config.optInt("adMode");
		complaintEnabled = config.optBoolean("complaint");
		FeatureSwitch.homeFeatureEnabled = config.optBoolean("homeFeature");
		FeatureSwitch.useNewSearch = config.optBoolean("newSearch");
		JSONObject entry = config.optJSONObject("moneyEntry");
		moneyEntry = new MoneyEntry(entry == null ? new JSONObject() : entry);
		moneyEntryEnabled = entry != null && entry.optBoolean("enabled");
		hotKeywords = ads(config.optJSONArray("hotKeywords"));
		keywordAds = ads(config.optJSONArray("keywordAds"));
		JSONObject guess = config.optJSONObject("guessULike");
		guessULikeEnabled = guess != null && guess.optBoolean("enabled");
		guessULikeAds = ads(guess == null ? null : guess.optJSONArray("ads"));
		JSONObject banner = config.optJSONObject("banner");
		bannerImage = banner == null ? null : banner.optString("image");
		bannerLink = banner == null ? null : banner.optString("link");
	}

	private static ArrayList<AdInfo> ads(JSONArray array) {
		ArrayList<AdInfo> list = new ArrayList<AdInfo>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(new AdInfo(array.optJSONObject(i)));
		}
		return list;
	}

	/** Downloads an ad's app (its APK under the ad's file name), for the page that shows the ad. */
	public void downloadApp(Context context, AdInfo ad, String pageId) {
		Logger.i("AppConfig", "download " + ad.packageName + " from " + pageId);
		AppUtil.downloadApk(context, ad.download, ad.fileName, ad.packageName);
	}

	/** Shows the banner ad in the given layout; a tap opens the ad's page. */
	public void showBanner(final Activity activity, LinearLayout layout) {
		layout.removeAllViews();
		if (!adsEnabled || bannerImage == null) {
			return;
		}
		ImageView image = new ImageView(activity);
		image.setAdjustViewBounds(true);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWeb(activity, bannerLink, "");
			}
		});
		layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		ImageLoader.getInstance().displayImage(bannerImage, image, null);
	}

	public void openMoneyEntry(Activity activity) {
		openWeb(activity, moneyEntry.url, moneyEntry.title);
	}

	private static void openWeb(Activity activity, String url, String title) {
		Intent intent = new Intent().setClassName(activity, "com.privetix.android.activity.NormalWebActivity");
		intent.putExtra("firstUrl", url);
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}
}
