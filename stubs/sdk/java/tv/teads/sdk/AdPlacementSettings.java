/*
 * Stand-in for the Teads SDK v5 (tv.teads.sdk), which no registry serves here. Only the members
 * the app's own code calls; an ad request finds no ad.
 */
package tv.teads.sdk;

import tv.teads.sdk.utils.userConsent.TCFVersion;

public final class AdPlacementSettings {

    private AdPlacementSettings() {
    }

    public static final class Builder {

        /**
         * Drops the consent values, which the real builder passes on.
         */
        public Builder userConsent(String subjectToGdpr, String consent, TCFVersion tcfVersion, int cmpSdkId) {
            return this;
        }

        public AdPlacementSettings build() {
            return new AdPlacementSettings();
        }
    }
}
