/*
 * Main tabbed screen: four fragments in a ViewPager, paired with RadioGroup tabs. onCreate copies
 * the "appid" extra into AppState.appId, initializes device info, then sets up the pager and the
 * title bar. When a tab is checked, the activity logs a page event and moves the pager. When a
 * page is selected, the activity checks the matching tab with its listener detached, so the two
 * callbacks do not trigger each other. The title-bar rule text is shown only on the home page.
 * syncLoginState reports the AppState login status to Tracker, and it also runs after the back key
 * is handled.
 */
package com.privetix.android.lib.mvp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.privetix.android.lib.mvp.R;
import com.chance.v4.base.BaseActivity;
import com.chance.v4.base.Tracker;
import com.chance.v4.fragment.HomeFragment;
import com.chance.v4.fragment.MakeMoneyFragment;
import com.chance.v4.fragment.MallFragment;
import com.chance.v4.fragment.MyZoneFragment;
import com.chance.v4.stats.PageTracker;
import com.chance.v4.util.AppState;
import com.chance.v4.util.DeviceUtils;
import com.chance.v4.util.Logger;

@SuppressLint("NewApi")
public class MvpActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

	private final String tag = "MvpActivity";
	public ViewPager viewPager;
	private RadioGroup tabGroup;
	public ImageView flagImage;
	/**
	 * The adapter creates fragments lazily and caches them in these fields, so a position always
	 * maps to the same instance.
	 */
	private HomeFragment homeFragment = null;
	private MakeMoneyFragment moneyFragment = null;
	private MallFragment mallFragment = null;
	public MyZoneFragment myFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(tag, "onCreate()");
		setContentView(R.layout.activity_mvp);
		
		
		Intent intent = getIntent();
		if(intent != null){
			// The key here is lowercase "appid"; if it is absent, AppState.appId is set to null.
			String appId = intent.getStringExtra("appid");
			AppState.appId = appId;
		}
		DeviceUtils.initDeviceInfo(this);
		initViewPager();
		initActionBar();
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vp_content_zone);
		// Keeps up to two pages on each side alive; with four pages, being on page 1 or 2 keeps
		// all four, while page 0 keeps pages 0 to 2.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new MvpPagerAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(this);
		tabGroup = (RadioGroup) findViewById(R.id.rg_tabs);
		tabGroup.setOnCheckedChangeListener(this);
		flagImage = (ImageView) findViewById(R.id.iv_flag_1);
	}

	@Override
	protected void syncLoginState() {
		if (AppState.isLoggedIn()) {
			Tracker.getInstance().onLogin(AppState.userInfo,
					AppState.loginInfo);
		} else {
			Tracker.getInstance().onLogout();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the superclass has handled the back key.
		syncLoginState();
	}

	private void initActionBar() {
		titleBar.setRuleVisibility(true);
		titleBar.setRuleText(getResources().getString(
				R.string.action_bar_rule));
		titleBar.setOnRuleClickListener(new MvpRuleClickListener(this));
	}

	class MvpPagerAdapter extends FragmentPagerAdapter {
		public MvpPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			Logger.d(tag, "getItem(" + arg0 + ")");
			switch (arg0) {
			case 0:
				if (homeFragment == null) {
					homeFragment = new HomeFragment();
				}
				return homeFragment;
			case 1:
				if (moneyFragment == null) {
					moneyFragment = new MakeMoneyFragment();
				}
				return moneyFragment;
			case 2:
				if (mallFragment == null) {
					mallFragment = new MallFragment();
				}
				return mallFragment;
			default:
				if (myFragment == null) {
					myFragment = new MyZoneFragment();
				}
				return myFragment;
			}
		}

		@Override
		public int getCount() {
			// Fixed at four, matching the switch cases and the four tabs.
			return 4;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.d(tag, "onDestroy()");
	}
	public void selectPage(int pos){
		// Changing the page fires onPageSelected, which checks the matching tab.
		viewPager.setCurrentItem(pos);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Logger.d(tag, "onCheckedChanged()--checkedId:" + checkedId);
		// Any checked id other than the first three, including the my-zone tab, logs "my" and
		// moves to page 3.
		if (checkedId == R.id.rb_home_page) {
			PageTracker.onEvent(MvpActivity.this, "home");
			viewPager.setCurrentItem(0);
		} else if (checkedId == R.id.rb_make_money_page) {
			PageTracker.onEvent(MvpActivity.this, "money");
			viewPager.setCurrentItem(1);
		} else if (checkedId == R.id.rb_mall_page) {
			PageTracker.onEvent(MvpActivity.this, "store");
			viewPager.setCurrentItem(2);
		} else {
			PageTracker.onEvent(MvpActivity.this, "my");
			viewPager.setCurrentItem(3);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		Logger.d(tag, "onPageSelected(" + position + ")");
		switch (position) {
		// Only the home page shows the rule text set in initActionBar; the other pages hide it.
		case 0:
			titleBar.setRuleVisibility(true);
			checkTab(R.id.rb_home_page);
			break;
		case 1:
			titleBar.setRuleVisibility(false);
			checkTab(R.id.rb_make_money_page);
			break;
		case 2:
			titleBar.setRuleVisibility(false);
			checkTab(R.id.rb_mall_page);
			break;
		case 3:
			titleBar.setRuleVisibility(false);
			checkTab(R.id.rb_my_zone);
			break;
		default:
			break;
		}
	}

	// Checks the tab without triggering onCheckedChanged
	private void checkTab(int id) {
		tabGroup.setOnCheckedChangeListener(null);
		tabGroup.check(id);
		// The listener is reattached so that later user taps still reach onCheckedChanged.
		tabGroup.setOnCheckedChangeListener(this);
	}
}
