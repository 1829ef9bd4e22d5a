/*
 * Stand-in for Google Mobile Ads (play-services-ads): the registry here serves only ads-lite 19,
 * which lacks this API, and an empty 25.x shell. Only the members the app calls; no ad is ever
 * found.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    /**
     * Width and height are dropped, unlike the real class, which keeps both.
     */
    public AdSize(int width, int height) {
    }

    /** The anchored adaptive size: the given width in dp, a banner's height. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
