/*
 * Stand-in for Google Analytics v4 (play-services-analytics): its implementation is not served
 * here. Only the members the app calls; hits are kept in memory, nothing is sent.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {

    /** Every hit sent, with the screen name current at the time under "&cd". */
    public final List<Map<String, String>> hits = new ArrayList<>();

    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        hits.add(hit);
    }
}
