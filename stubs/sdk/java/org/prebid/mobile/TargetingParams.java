/*
 * Stand-in for Prebid Mobile 2.x (org.prebid.mobile), which no registry serves here. Only the
 * members the app calls. As the real SDK, it reads the IAB TCF values that a consent platform
 * stores in the default shared preferences of the context given to PrebidMobile.
 */
package org.prebid.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class TargetingParams {

    private TargetingParams() {
    }

    private static SharedPreferences preferences() {
        Context context = PrebidMobile.getApplicationContext();
        return context != null ? PreferenceManager.getDefaultSharedPreferences(context) : null;
    }

    /** True or false from IABTCF_gdprApplies (1 or 0), null when it is not stored. */
    public static Boolean isSubjectToGDPR() {
        SharedPreferences preferences = preferences();
        if (preferences == null || !preferences.contains("IABTCF_gdprApplies")) {
            return null;
        }
        return preferences.getInt("IABTCF_gdprApplies", 0) == 1;
    }

    public static String getGDPRConsentString() {
        SharedPreferences preferences = preferences();
        return preferences != null ? preferences.getString("IABTCF_TCString", null) : null;
    }

    public static String getPurposeConsents() {
        SharedPreferences preferences = preferences();
        return preferences != null ? preferences.getString("IABTCF_PurposeConsents", null) : null;
    }
}
