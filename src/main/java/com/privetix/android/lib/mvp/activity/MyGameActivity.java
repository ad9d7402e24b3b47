/*
 * Two-tab screen that holds a money-games fragment and an all-games fragment in a ViewPager, with
 * a RadioGroup for the tabs. initFragments2 fills a two-slot array before the adapter is attached,
 * and the adapter serves entries from that array. Checking a tab moves the pager. Selecting a page
 * checks the matching tab with the listener detached, so the two callbacks do not trigger each
 * other. On screens narrower than 500, the first two tab labels are set to size 15.
 */
package com.privetix.android.lib.mvp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privetix.android.lib.mvp.R;
import com.chance.v4.base.BaseActivity;
import com.chance.v4.fragment.MyAllGameFragment;
import com.chance.v4.fragment.MyMoneyGameFragment;
import com.chance.v4.util.HttpUtils;
import com.chance.v4.util.Logger;

public class MyGameActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

	public static final String TAG = "MyGameActivity";
	RadioGroup tabGroup;
	/**
	 * Index 0 holds the money-games fragment and index 1 the all-games fragment; the adapter count
	 * follows the array length.
	 */
	Fragment[] fragments;
	ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_game);
		initViews();
		initActionBar();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.vp_money_fragment);
		viewPager.setOnPageChangeListener(this);
		tabGroup = (RadioGroup) findViewById(R.id.rg_game_type_indecator);
		// The code below assumes the group's first two children are RadioButtons. setTextSize(15)
		// is measured in scaled pixels.
		int width = HttpUtils.getScreenWidth(this);
		// Smaller tab text on narrow screens
		if (width < 500) {
			((RadioButton) tabGroup.getChildAt(0)).setTextSize(15);
			((RadioButton) tabGroup.getChildAt(1)).setTextSize(15);
		}
		tabGroup.setOnCheckedChangeListener(this);
		// Must run before setAdapter, because getItem and getCount read the array.
		initFragments2();
		viewPager.setAdapter(new GamePagerAdapter(getSupportFragmentManager()));

	}

	private void initFragments2() {
		Logger.d(TAG, "initFragments()");
		fragments = new Fragment[2];
		Fragment f1 = new MyMoneyGameFragment();
		fragments[0] = f1;
		Fragment f2 = new MyAllGameFragment();
		fragments[1] = f2;

	}

	private void initActionBar() {
		titleBar.setRuleVisibility(false);
		titleBar.setTitle(getResources().getString(
				R.string.my_game));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other checked id moves the pager to page 1.
		if (checkedId == R.id.rb_money_fragment) {
			viewPager.setCurrentItem(0);
		} else {
			viewPager.setCurrentItem(1);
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
		// Any position other than 0 checks the all-games tab.
		if (position == 0) {
			checkTab(R.id.rb_money_fragment);
		} else {
			checkTab(R.id.rb_all_game_page);
		}
	}

	// Checks the tab without triggering onCheckedChanged
	private void checkTab(int id) {
		tabGroup.setOnCheckedChangeListener(null);
		tabGroup.check(id);
		tabGroup.setOnCheckedChangeListener(this);
	}

	class GamePagerAdapter extends FragmentPagerAdapter {

		public GamePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Logger.d(TAG, "getItem(" + position + ")");
			// Returns the same instances on every call.
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}
	}
}
