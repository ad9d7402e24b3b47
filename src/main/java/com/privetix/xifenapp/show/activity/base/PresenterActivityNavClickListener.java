/*
 * Forwards toolbar navigation clicks registered in setupToolbar to
 * XifenPresenterActivity.onBackClicked, which finishes the activity. The field uses the raw
 * activity type, so one listener class serves every view type parameter.
 */
package com.privetix.xifenapp.show.activity.base;

import android.view.View;

final class PresenterActivityNavClickListener implements View.OnClickListener {
  private final XifenPresenterActivity activity;

  private PresenterActivityNavClickListener(XifenPresenterActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(XifenPresenterActivity activity) {
    return new PresenterActivityNavClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onBackClicked(view);
  }
}
