/*
 * Stand-in for Google Analytics v4 (play-services-analytics): its implementation is not served
 * here. Only the members the app calls; nothing is sent.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public final class Tracker {

    Tracker() {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}
