/*
 * Stand-in for Google Mobile Ads (play-services-ads): the registry here serves only ads-lite 19,
 * which lacks this API, and an empty 25.x shell. Only the members the app calls; no ad is ever
 * found.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
