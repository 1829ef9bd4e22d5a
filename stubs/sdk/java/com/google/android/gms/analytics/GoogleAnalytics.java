/*
 * Stand-in for Google Analytics v4 (play-services-analytics): its implementation is not served
 * here. Only the members the app calls; nothing is sent.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private GoogleAnalytics() {
    }

    /**
     * Returns a new object each call, not a shared one.
     */
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
