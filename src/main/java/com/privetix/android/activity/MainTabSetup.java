package com.privetix.android.activity;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * Joins the older main screen's tab host to its pager: each tab is a page (a fragment of the given class and
 * arguments); choosing a tab turns to its page and turning a page chooses its tab, marks it and shows the banner off
 * the first page.
 */
class MainTabSetup extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
	private final Context context;
	private final TabHost tabHost;
	private final ViewPager viewPager;
	private final List<Class<?>> classes = new ArrayList<Class<?>>();
	private final List<Bundle> args = new ArrayList<Bundle>();

	MainTabSetup(FragmentActivity activity, TabHost tabHost, ViewPager viewPager) {
		super(activity.getSupportFragmentManager());
		this.context = activity;
		this.tabHost = tabHost;
		this.viewPager = viewPager;
		tabHost.setOnTabChangedListener(this);
		viewPager.setAdapter(this);
		viewPager.setOnPageChangeListener(this);
	}

	void addTab(TabHost.TabSpec spec, Class<?> fragmentClass, Bundle fragmentArgs) {
		spec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(context);
			}
		});
		classes.add(fragmentClass);
		args.add(fragmentArgs);
		tabHost.addTab(spec);
		notifyDataSetChanged();
		mark(tabHost.getCurrentTab());
	}

	@Override
	public int getCount() {
		return classes.size();
	}

	@Override
	public Fragment getItem(int position) {
		return Fragment.instantiate(context, classes.get(position).getName(), args.get(position));
	}

	@Override
	public void onTabChanged(String tabId) {
		viewPager.setCurrentItem(tabHost.getCurrentTab());
	}

	@Override
	public void onPageSelected(int position) {
		tabHost.setCurrentTab(position);
		mark(position);
		if (MainActivity.adContainer != null) {
			MainActivity.adContainer.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		}
	}

	/** The chosen tab's title takes the selected colour and its icon the selected state. */
	private void mark(int current) {
		TextView[] labels = { MainActivity.tab1Label, MainActivity.tab2Label, MainActivity.tab3Label,
				MainActivity.tab4Label, MainActivity.tab5Label };
		ImageView[] selected = { MainActivity.tab1PressedIcon, MainActivity.tab2PressedIcon,
				MainActivity.tab3PressedIcon, MainActivity.tab4PressedIcon, MainActivity.tab5PressedIcon };
		for (int i = 0; i < labels.length; i++) {
			labels[i].setTextColor(i == current ? MainActivity.selectedTabColor : MainActivity.tabColor);
			selected[i].setVisibility(i == current ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
