/*
 * Stand-in for play-services-ads-identifier's AdvertisingIdClient, which is not on the offline
 * class path here. As on a device without Play services, no advertising id can be read.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public final class AdvertisingIdClient {

    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        // Throws on every call, where the real client returns the device's id when Play services
        // answer.
        throw new IOException("advertising id service not available");
    }

    public static final class Info {

        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
