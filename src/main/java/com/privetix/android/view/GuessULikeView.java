/*
 * Shows up to three ad slots, each an image and a title that open or download the ad's app when
 * tapped, beside a tip title. The constructors inflate the layout and find the slot views. setAd
 * then picks which slots are visible from the list size and binds ads in list order to slots 0, 1
 * and 2. Titles come from each ad's file name without its extension, images load through the
 * shared ImageLoader, and taps go to AdClickListener, which uses the context saved at
 * construction.
 */
package com.privetix.android.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.AdInfo;
import com.chance.v4.imageloader.ImageLoader;
import com.chance.v4.util.AppConfig;
import com.chance.v4.util.DisplayUtils;
import com.chance.v4.util.CommonUtils;
import com.chance.v4.util.HttpUtils;
import com.chance.v4.util.Logger;

import java.util.ArrayList;

/**
 * 猜你喜欢的广告view，最多显示3个广告位
 */
public class GuessULikeView extends RelativeLayout {
	final String TAG = "GuessULikeView";
	Context context;
	
	int loadedCount = 0;
	
	LinearLayout ad0Layout,ad1Layout, ad2Layout;
	ImageView ad0Image;
	ImageView ad1Image;
	ImageView ad2Image;
	TextView ad0Title,ad1Title, ad2Title,
			 titleView;

	ArrayList<AdInfo> ads = new ArrayList<AdInfo>();
	public GuessULikeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public GuessULikeView(Context context) {
		super(context);
		initView(context);
	}
	
	public GuessULikeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context){
		this.context = context;
		// Attaches the inflated children to this view, so findViews can only run after this call.
		LayoutInflater.from(context).inflate(R.layout.guess_u_like, this, true);
		findViews();
		
		//屏幕宽高尚未初始化时重新计算
		if(PrivetixApplication.screenHeight < 1 || PrivetixApplication.screenWidth < 1){
			PrivetixApplication.getInstance().updateScreenMetrics();
		}
		
	}
	
	private void findViews(){
		
		titleView = (TextView)this.findViewById(R.id.tv_guess_u_like_tip);
		
		ad0Layout = (LinearLayout)findViewById(R.id.ll_ad_00);
		ad0Image = (ImageView) ad0Layout.findViewById(R.id.iv_ad_00);
		ad0Title = (TextView) ad0Layout.findViewById(R.id.tv_ad_00);
		
		ad1Layout = (LinearLayout)findViewById(R.id.ll_ad_01);
		ad1Image = (ImageView) ad1Layout.findViewById(R.id.iv_ad_01);
		ad1Title = (TextView) ad1Layout.findViewById(R.id.tv_ad_01);
		
		ad2Layout = (LinearLayout)findViewById(R.id.ll_ad_02);
		ad2Image = (ImageView) ad2Layout.findViewById(R.id.iv_ad_02);
		ad2Title = (TextView) ad2Layout.findViewById(R.id.tv_ad_02);
	}
	
	/**
	 * 
	 * @param ads 目前最多只显示3个广告位，超过3各的广告数据则会被忽略
	 */
	public void setAd(ArrayList<AdInfo> ads){
		Log.e(TAG, "mAdsInSearchPage == " + ads);
		// A null list hides the view and keeps the previous list; an empty list hides it too but
		// replaces the stored list.
		if(ads==null){
			this.setVisibility(View.GONE);
		} else {
			int adcount = 0;
			this.ads = ads;
			adcount = ads.size();
			if(0==adcount) this.setVisibility(View.GONE);
			else this.setVisibility(View.VISIBLE);
			// Slots 1 and 2 are shown again first because an earlier call with fewer ads may have
			// hidden them; slot 0 is never hidden here.
			ad1Layout.setVisibility(View.VISIBLE);
			ad2Layout.setVisibility(View.VISIBLE);
			if(1==adcount){
				
				// Image and title get separate listeners for the same ad, so tapping either one
				// does the same thing.
				ad0Image.setOnClickListener(new AdClickListener(ads.get(0)));
				loadAdImage(context, ads.get(0).getImageUrl(),ad0Image,adcount);
				setAdTitle(ad0Title, ads.get(0).fileName);
				ad0Title.setOnClickListener(new AdClickListener(ads.get(0)));
				
				ad1Layout.setVisibility(View.GONE);
				ad2Layout.setVisibility(View.GONE);
				
			}else if(2==adcount){
				
				ad0Image.setOnClickListener(new AdClickListener(ads.get(0)));
				loadAdImage(context, ads.get(0).getImageUrl(),ad0Image,adcount);
				setAdTitle(ad0Title, ads.get(0).fileName);
				ad0Title.setOnClickListener(new AdClickListener(ads.get(0)));
				
				ad1Image.setOnClickListener(new AdClickListener(ads.get(1)));
				loadAdImage(context, ads.get(1).getImageUrl(),ad1Image,adcount);
				setAdTitle(ad1Title, ads.get(1).fileName);
				ad1Title.setOnClickListener(new AdClickListener(ads.get(1)));
				
				ad2Layout.setVisibility(View.GONE);
				
			}else if(3==adcount){
				
				ad0Image.setOnClickListener(new AdClickListener(ads.get(0)));
				loadAdImage(context, ads.get(0).getImageUrl(),ad0Image,adcount);
				setAdTitle(ad0Title, ads.get(0).fileName);
				ad0Title.setOnClickListener(new AdClickListener(ads.get(0)));

				ad1Image.setOnClickListener(new AdClickListener(ads.get(1)));
				loadAdImage(context, ads.get(1).getImageUrl(),ad1Image,adcount);
				setAdTitle(ad1Title, ads.get(1).fileName);
				ad1Title.setOnClickListener(new AdClickListener(ads.get(1)));
				
				ad2Image.setOnClickListener(new AdClickListener(ads.get(2)));
				loadAdImage(context, ads.get(2).getImageUrl(),ad2Image,adcount);
				setAdTitle(ad2Title, ads.get(2).fileName);
				ad2Title.setOnClickListener(new AdClickListener(ads.get(2)));

			}else if(3<adcount){
				
				// Ads past the third are ignored; the three slots are bound just as in the
				// three-ad case.
				ad0Image.setOnClickListener(new AdClickListener(ads.get(0)));
				loadAdImage(context, ads.get(0).getImageUrl(),ad0Image,adcount);
				setAdTitle(ad0Title, ads.get(0).fileName);
				ad0Title.setOnClickListener(new AdClickListener(ads.get(0)));

				ad1Image.setOnClickListener(new AdClickListener(ads.get(1)));
				loadAdImage(context, ads.get(1).getImageUrl(),ad1Image,adcount);
				setAdTitle(ad1Title, ads.get(1).fileName);
				ad1Title.setOnClickListener(new AdClickListener(ads.get(1)));
				
				ad2Image.setOnClickListener(new AdClickListener(ads.get(2)));
				loadAdImage(context, ads.get(2).getImageUrl(),ad2Image,adcount);
				setAdTitle(ad2Title, ads.get(2).fileName);
				ad2Title.setOnClickListener(new AdClickListener(ads.get(2)));

			}
		}
	}
	
	/**
	 * Cuts the name at its last dot, so "a.b.c" shows "a.b". A null or empty name shows a single
	 * tab, and if the body throws, the name is written unchanged.
	 */
	private void setAdTitle(TextView ad_title,String title){
		try {
			if(null==ad_title || TextUtils.isEmpty(title)) {
				ad_title.setText("\t");
				return;
			}
			// Both branches cut the untrimmed name at its last dot: "Maps.apk " trims to end in
			// ".apk", lastIndexOf gives 4, and the title is "Maps".
			if(title.trim().endsWith(".apk")){
				ad_title.setText(title.substring(0, title.lastIndexOf(".")));
			}else if(title.contains(".")){
				ad_title.setText(title.substring(0, title.lastIndexOf(".")));
			}else{
				ad_title.setText(title);
			}
		} catch (Exception e) {
			ad_title.setText(title);
		}
	}
	
	/**
	 * Handles a tap on one ad: opens its app when a package name is set and that package is
	 * installed, otherwise starts a download through AppConfig.
	 */
	class AdClickListener implements View.OnClickListener{

		AdInfo ad;
		
		public AdClickListener(AdInfo ad) {
			super();
			this.ad = ad;
		}

		@Override
		public void onClick(View v) {
			if(!TextUtils.isEmpty(ad.packageName) && HttpUtils.isAppInstalled(context,ad.packageName)){
				CommonUtils.openApp(context,ad.packageName);
			} else {
				// Changes the shared AdInfo itself, so later taps already find the suffix and add
				// nothing.
				if(!ad.fileName.trim().endsWith(".apk")){
					ad.fileName += ".apk";
				}
				// Sent with the download: the hosting Activity's simple class name, or this view's
				// TAG when the context isn't an Activity.
				String pageId = TAG;
				try {
					if(context instanceof Activity)
						pageId = ((Activity)context).getClass().getSimpleName();
				} catch (Exception e) {
					e.printStackTrace();
				}
				AppConfig.getInstance().downloadApp(context, ad,pageId);
			}
		}
		
	}
	
	/**
	 * Caches the slot size in adWidth and adHeight so only the first call per view computes it;
	 * the image is then fetched and shown by ImageLoader with the application's shared display
	 * options.
	 */
	void loadAdImage(Context context,String url,ImageView imageView,int adcount){
		//广告图片宽度只计算一次：屏幕宽度减去150dp后三等分
		if(adWidth<1 || adHeight<1){
			if(PrivetixApplication.screenHeight < 1 || PrivetixApplication.screenWidth < 1){
				PrivetixApplication.getInstance().updateScreenMetrics();
			}
			int tipsWidth = DisplayUtils.dip2px(context, 150.0F);
			// For example, a 1080 px wide screen at density 3 makes 150dp equal 450 px, giving
			// (1080 - 450) / 3 = 210; the height is set equal, so the slot is square.
			adWidth = (PrivetixApplication.screenWidth - tipsWidth)/3;
			adHeight = adWidth;
		}
		Logger.log(TAG, "targetWidth == " + adWidth);
		ImageLoader.getInstance().displayImage(url, imageView, PrivetixApplication.imageOptions);
	}
	
	private int adWidth = 0,adHeight = 0;
	
	/**
	 * 设置标题的显示或隐藏
	 * @param visibility 可选值为：View.VISIBLE,View.GONE,View.INVISIBLE
	 */
	public void setTitleVisibility(int visibility){
		titleView.setVisibility(visibility);
	}
	
	/**
	 * 显示广告时需要显示的标题
	 * @param title 显示在广告位前面的标题
	 */
	public void setTitleText(String title){
		// A null title is ignored and the previous text stays.
		if(null!=title) titleView.setText(title);
	}
}
