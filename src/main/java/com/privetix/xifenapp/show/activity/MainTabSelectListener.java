/*
 * Adapts a MainActivity to TabBar.OnTabSelectListener by handing each selected tab, unchanged, to
 * the activity's onTabSelected2. Construction goes through the static create, since the
 * constructor is private.
 */
package com.privetix.xifenapp.show.activity;

import com.privetix.universaltemplate.widget.TabBar;

final class MainTabSelectListener implements TabBar.OnTabSelectListener {
  private final MainActivity activity;

  private MainTabSelectListener(MainActivity activity) {
    this.activity = activity;
  }

  public static TabBar.OnTabSelectListener create(MainActivity activity) {
    return new MainTabSelectListener(activity);
  }

  @Override
  public void onTabSelected(TabBar.Tab tab) {
    activity.onTabSelected2(tab);
  }
}
