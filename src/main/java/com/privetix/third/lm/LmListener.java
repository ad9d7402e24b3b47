/*
 * Callbacks that receive the LmView: ad received, failure with an error code, screen presented or
 * dismissed, and leaving the application.
 */
package com.privetix.third.lm;

public abstract interface LmListener
{
  public abstract void onAdReceived(LmView lmView);

  public abstract void onDismissScreen(LmView lmView);

  public abstract void onFailedToReceiveAd(LmView lmView, int errorCode);

  public abstract void onLeaveApplication(LmView lmView);

  public abstract void onPresentScreen(LmView lmView);
}
