/*
 * Opens a page whose body is a single TextView and whose action bar shows a custom TitleBarView
 * titled from WinadConfig.
 */
package com.privetix.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.chance.v4.base.BaseActivity;
import com.privetix.android.view.TitleBarView;
import com.chance.v4.config.WinadConfig;

public class WinadActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		useDefaultPageName = false;
		setupActionBar();
		TextView textView = new TextView(this);
		textView.setText("sdhfdsdfdzhdfgszfxhbszdgbdzfbvzdxgbzfdb");
		setContentView(textView);
	}
	
	/**
	 * Passing only DISPLAY_SHOW_CUSTOM clears the other display flags, so the custom title bar
	 * replaces the default title and home area.
	 */
	private void setupActionBar() {
		TitleBarView titleBarView = new TitleBarView(this);
		titleBarView.setVersion("3");
		titleBarView.setIbtnbackClickListener(new FinishClickListener(this));
		titleBarView.setTitle(WinadConfig.getInstance().title);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(com.actionbarsherlock.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(titleBarView);
	}
}
