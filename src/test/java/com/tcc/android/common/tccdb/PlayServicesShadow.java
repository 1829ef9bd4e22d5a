package com.tcc.android.common.tccdb;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow: a device with Google Play services installed (Robolectric has none, so the app
 * would hide what needs them, such as the calendar icon and the premium state). Use with
 * {@code @Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")}.
 */
@Implements(value = GoogleApiAvailability.class, isInAndroidSdk = false)
public class PlayServicesShadow {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
