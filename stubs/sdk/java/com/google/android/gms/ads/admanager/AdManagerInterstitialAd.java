/*
 * Stand-in for Google Mobile Ads (play-services-ads): the registry here serves only ads-lite 19,
 * which lacks this API, and an empty 25.x shell. Only the members the app calls; no ad is ever
 * found.
 */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdManagerInterstitialAd extends InterstitialAd {

    /** Finds no ad: the callback's failure method runs on the main thread. */
    public static void load(Context context, String adUnitId, AdManagerAdRequest request, AdManagerInterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill.")));
    }
}
