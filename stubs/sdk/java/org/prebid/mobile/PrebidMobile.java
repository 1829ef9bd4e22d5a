/*
 * Stand-in for Prebid Mobile 2.x (org.prebid.mobile), which no registry serves here. Only the
 * members the app calls; a demand fetch finds no bids.
 */
package org.prebid.mobile;

import android.content.Context;

public final class PrebidMobile {

    private static Context applicationContext;
    private static String prebidServerAccountId = "";

    private PrebidMobile() {
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Ignores the host, which the real SDK keeps for its bid requests.
     */
    public static void setPrebidServerHost(Host host) {
    }

    public static void setPrebidServerAccountId(String accountId) {
        prebidServerAccountId = accountId;
    }

    public static String getPrebidServerAccountId() {
        return prebidServerAccountId;
    }
}
