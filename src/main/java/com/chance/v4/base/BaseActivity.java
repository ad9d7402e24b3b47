package com.chance.v4.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.chance.v4.stats.PageTracker;
import com.privetix.android.R;
import com.privetix.android.lib.mvp.views.TitleBarView;

/**
 * Base of the apps' screens: a Sherlock fragment activity whose content goes into one root container, and whose
 * page is tracked under its class name, or under {@link #pageName} once a screen clears {@link #useDefaultPageName}.
 */
public class BaseActivity extends SherlockFragmentActivity {
	protected boolean useDefaultPageName = true;
	protected String pageName;
	/** The earn-coins screens' title bar; it takes the action bar's place when a screen first uses it. */
	public TitleBarView titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		titleBar = new TitleBarView(this);
	}

	/** Puts the screen's own view into the root container. */
	protected void setContentLayout(View view) {
		RelativeLayout root = (RelativeLayout) findViewById(R.id.root_activity_view_container);
		root.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Brings the screen up to date with the login state; screens that show it override this. */
	protected void syncLoginState() {
	}

	private String trackedPageName() {
		return useDefaultPageName || pageName == null ? getClass().getSimpleName() : pageName;
	}

	@Override
	protected void onResume() {
		super.onResume();
		syncLoginState();
		PageTracker.onPageStart(trackedPageName());
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd(trackedPageName());
		PageTracker.onPause(this);
	}
}
