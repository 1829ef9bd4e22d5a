/*
 * After consent information is updated, loads the consent form only when one is available, and
 * passes the same activity pair to the load listeners.
 */
package com.tcc.android.common;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentInfoUpdateSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {

    public final TCCActionBarActivity activity;
    public final Activity hostActivity;

    public ConsentInfoUpdateSuccessListener(TCCActionBarActivity activity, Activity hostActivity) {
        this.activity = activity;
        this.hostActivity = hostActivity;
    }


    @Override
    public void onConsentInfoUpdateSuccess() {
        // With no form available nothing else happens here: banners and analytics are not started
        // and the host screen stays open.
        if (activity.consentInformation.isConsentFormAvailable()) {
            UserMessagingPlatform.loadConsentForm(activity, new ConsentFormLoadSuccessListener(activity, hostActivity), new ConsentFormLoadFailureListener(hostActivity));
        }
    }


}
