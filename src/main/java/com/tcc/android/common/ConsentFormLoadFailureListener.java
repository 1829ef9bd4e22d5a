/*
 * Ends the accept-or-pay screen when the consent form fails to load. For any other host, or a null
 * one, the failure is ignored.
 */
package com.tcc.android.common;

import android.app.Activity;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormLoadFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {

    public final Activity activity;

    public ConsentFormLoadFailureListener(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void onConsentFormLoadFailure(FormError formError) {
        if (activity != null && activity instanceof AcceptOrPayActivity)
            activity.finish();
    }


}
