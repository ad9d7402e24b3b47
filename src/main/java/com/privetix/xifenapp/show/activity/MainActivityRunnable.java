package com.privetix.xifenapp.show.activity;

/**
 * Wraps a MainActivity as a Runnable whose run calls the activity's injectSelf, so anything that
 * accepts a Runnable can trigger that injection.
 */
final class MainActivityRunnable implements Runnable {
  private final MainActivity activity;

  private MainActivityRunnable(MainActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(MainActivity activity) {
    return new MainActivityRunnable(activity);
  }

  @Override
  public void run() {
    activity.injectSelf();
  }
}
