/*
 * Callback pair telling the host app whether an ad was received or failed.
 */
package com.privetix.wall.wo;

public abstract interface OListener
{
  public abstract void onFailedToReceiveAd();

  public abstract void onReceiveAd();
}
