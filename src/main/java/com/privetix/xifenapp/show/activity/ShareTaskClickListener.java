/*
 * Wraps a ShareTaskActivity as a View.OnClickListener that sends every click, with its view, to
 * the activity's onBackClicked; instances are built only through create.
 */
package com.privetix.xifenapp.show.activity;

import android.view.View;

final class ShareTaskClickListener implements View.OnClickListener {
  private final ShareTaskActivity activity;

  private ShareTaskClickListener(ShareTaskActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ShareTaskActivity activity) {
    return new ShareTaskClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onBackClicked(view);
  }
}
