/*
 * Declares the operations every banner network implements: showing a banner, loading and then
 * showing an interstitial, pausing, resuming and cancelling, plus queries for size, VAST URL, the
 * native flag and SDK availability.
 */
package com.tcc.android.common.banner;

import android.content.Intent;

public abstract interface TCCBannerNetworkInterface
{
  public abstract void cancel();
  
  public abstract boolean checkSDKEnable(TCCBanner banner);
  
  public abstract String getSize();
  
  public abstract String getVastUrl();
  
  public abstract boolean isNative();
  
  public abstract void loadInterstitial(TCCBannerRequest request, String contentUrl);
  
  public abstract void pause();
  
  public abstract void resume();
  
  public abstract void showBanner(TCCBannerRequest request, String contentUrl);
  
  public abstract boolean showInterstitial(Intent intent);
}
