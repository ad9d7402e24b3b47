package com.privetix.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.privetix.android.R;
import com.chance.v4.base.BaseActivity;
import com.chance.v4.util.Logger;

/**
 * 版权信息
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private static final String LOG_TAG = "AboutActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		useDefaultPageName = false;
		// pageName replaces the base class's default page label with the about-screen name string.
		pageName = getResources().getString(R.string.activity_name_about);

		// This class never calls setContentView, so the container lookup depends on super.onCreate
		// having already set a layout that holds root_activity_view_container.
		RelativeLayout activityRootViewContainer = (RelativeLayout) this.findViewById(R.id.root_activity_view_container);
		RelativeLayout childView = (RelativeLayout) View.inflate(this, R.layout.activity_about, null);
		bindViews(childView);

		activityRootViewContainer.setBackgroundResource(R.drawable.activity_about_bg);
		activityRootViewContainer.addView(childView);
		
		// The address users see is built in code rather than taken from the layout. The layout's
		// copy is set to GONE in bindViews, and this one is centred at the container's bottom, 2
		// px above the edge.
		bottomNetAddressView = new TextView(this);
		bottomNetAddressView.setText(R.string.company_net_address);
		bottomNetAddressView.setTextSize(15);
		bottomNetAddressView.setTextColor(0xff008ae1);
		RelativeLayout.LayoutParams lpNetAddress = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// For these parent-relative rules RelativeLayout only checks for a non-zero value, so
		// passing the container id acts like RelativeLayout.TRUE.
		lpNetAddress.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.root_activity_view_container);
		lpNetAddress.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.root_activity_view_container);
		lpNetAddress.bottomMargin=2;
		bottomNetAddressView.setLayoutParams(lpNetAddress);
		bottomNetAddressView.setOnClickListener(this);
		activityRootViewContainer.addView(bottomNetAddressView);

		setupActionBar();
		updateVersionText();
	}

	TextView bottomNetAddressView;
	/**
	 * 显示版本
	 */
	private void updateVersionText() {
		String versionName = getVersionName();
		// When getVersionName returns null, string concatenation yields the label followed by
		// "null".
		versionText.setText("版本：" + versionName);
	}

	/**
	 * Asks PackageManager for this app's own package info with no flags. The catch leaves
	 * versionName null, so callers get null instead of an exception.
	 */
	private String getVersionName() {
		String versionName = null;
		try {
			// ---get the package info---
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private TextView hiddenNetAddressView;
	private TextView versionText;

	private void bindViews(RelativeLayout view) {
		hiddenNetAddressView = (TextView) view.findViewById(R.id.tv_company_net_address);
		versionText = (TextView) view.findViewById(R.id.tv_version_code);
		hiddenNetAddressView.setOnClickListener(this);
		// The layout's address view keeps its click listener but is GONE, so in practice only
		// bottomNetAddressView receives taps.
		hiddenNetAddressView.setVisibility(View.GONE);
	}

	private ImageButton backButton;
	private ImageButton refreshButton;
	private ImageButton searchButton;

	/**
	 * Inflates a shared channel-style action bar view and adapts it so that only back stays
	 * usable. Refresh and search become INVISIBLE rather than GONE, so they still hold their space
	 * and the title stays where the layout puts it.
	 */
	private void setupActionBar() {

		LayoutInflater inflater = LayoutInflater.from(this);
		View customActionBarView = inflater.inflate(R.layout.actionbar_customview_channel, null);
		backButton = (ImageButton) customActionBarView.findViewById(R.id.ibtn_back);
		refreshButton = (ImageButton) customActionBarView.findViewById(R.id.ibtn_refresh);
		searchButton = (ImageButton) customActionBarView.findViewById(R.id.ibtn_search);

		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);

		refreshButton.setVisibility(View.INVISIBLE);
		searchButton.setVisibility(View.INVISIBLE);

		TextView titleView = (TextView) customActionBarView.findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.activity_about_title));

		// 自定义actionbar
		final ActionBar actionBar = getSupportActionBar();

		// setDisplayOptions replaces every flag, so with only DISPLAY_SHOW_CUSTOM the default home
		// and title parts are hidden and customActionBarView fills the bar.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(customActionBarView);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference against the fields. refreshButton has a listener but no
		// branch here, so clicking it does nothing.
		if (v == backButton) {
			finish();
		} else if (v == hiddenNetAddressView || v == bottomNetAddressView) {
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				String address = getString(R.string.copyrightURL);
				Uri content_url = Uri.parse(address);
				intent.setData(content_url);
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log(LOG_TAG, "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.log(LOG_TAG, "onPause");
	}
}
