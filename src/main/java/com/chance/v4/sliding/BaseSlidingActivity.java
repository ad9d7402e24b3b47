package com.chance.v4.sliding;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/** A Sherlock fragment activity with a sliding menu behind its content. */
public class BaseSlidingActivity extends SherlockFragmentActivity {
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
	}

	/** Sets the menu's layout. */
	public void setMenuLayout(int layoutRes) {
		slidingMenu.setMenu(layoutRes);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** Views of the menu are found too, before the menu is attached. */
	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v == null && slidingMenu != null) {
			v = slidingMenu.findViewById(id);
		}
		return v;
	}
}
