/*
 * Stand-in for the SlidingMenu library's fragment activity (not served by any registry): the menu set as the behind
 * view goes into a SlidingMenu frame around the content that is already set. It extends ActionBarSherlock's fragment
 * activity, as the library is set up for apps that use ActionBarSherlock (their fragments need one).
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {
	private SlidingMenu slidingMenu;

	public void setBehindContentView(int layoutResID) {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMenu(layoutResID);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}
}
