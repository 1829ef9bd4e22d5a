/*
 * Robolectric shadow that reports Play services as available, so code that checks for them takes
 * its normal path in tests.
 */
package com.tcc.android.common;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow: Play services count as installed (Robolectric has no Google-signed services
 * package), so that Util.isPremium reads the stored flag. It makes nobody premium by itself.
 * Use with {@code @Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")}.
 */
@Implements(value = GoogleApiAvailability.class, isInAndroidSdk = false)
public class PlayServicesPresent {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        // Every availability check succeeds, whatever the context.
        return ConnectionResult.SUCCESS;
    }
}
