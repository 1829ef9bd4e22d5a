/*
 * Handles a failed consent information update by logging the error code and message, starting
 * banners and analytics anyway, and closing the host only when it is the accept-or-pay screen.
 */
package com.tcc.android.common;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentInfoUpdateFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {

    public final TCCActionBarActivity activity;
    public final Activity hostActivity;

    public ConsentInfoUpdateFailureListener(TCCActionBarActivity activity, Activity hostActivity) {
        this.activity = activity;
        this.hostActivity = hostActivity;
    }


    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        // Handle the error.

        Log.w("TCCADS", "CMP Error [" + formError.getErrorCode() + "] " + formError.getMessage());

        // This runs without a consent answer, so a failed update does not hold back ads or
        // analytics.
        activity.inizializationBannerAndAnalytics();

        if (hostActivity != null && hostActivity instanceof AcceptOrPayActivity)
            hostActivity.finish();
    }


}
