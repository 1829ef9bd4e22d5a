/*
 * Stand-in for Google Mobile Ads (play-services-ads): the registry here serves only ads-lite 19,
 * which lacks this API, and an empty 25.x shell. Only the members the app calls; no ad is ever
 * found.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    /**
     * Does nothing, where the real call starts the SDK.
     */
    public static void initialize(Context context) {
    }

    public static void setAppVolume(float volume) {
    }

    public static void setAppMuted(boolean muted) {
    }
}
