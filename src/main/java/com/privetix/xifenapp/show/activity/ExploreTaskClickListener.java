/*
 * Wraps an ExploreTaskActivity as a View.OnClickListener that passes every click, with its view,
 * to the activity's onBackClicked; the private constructor means instances come only from create.
 */
package com.privetix.xifenapp.show.activity;

import android.view.View;

final class ExploreTaskClickListener implements View.OnClickListener {
  private final ExploreTaskActivity activity;

  private ExploreTaskClickListener(ExploreTaskActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ExploreTaskActivity activity) {
    return new ExploreTaskClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    activity.onBackClicked(view);
  }
}
