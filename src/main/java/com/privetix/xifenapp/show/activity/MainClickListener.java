/*
 * Passes each click this View.OnClickListener receives, with the clicked view, to
 * MainActivity.onWallClicked; the private constructor leaves create as the only way to build one.
 */
package com.privetix.xifenapp.show.activity;

import android.view.View;

final class MainClickListener implements View.OnClickListener {
  private final MainActivity activity;

  private MainClickListener(MainActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(MainActivity activity) {
    return new MainClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onWallClicked(view);
  }
}
