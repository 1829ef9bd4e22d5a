/*
 * Handles a loaded consent form by storing it on the activity and showing it while consent is
 * still required, reloading it on dismiss through ConsentFormDismissListener. Otherwise it starts
 * banners and analytics, saves the CMP-checked flag, and reads the purpose consents from Prebid's
 * TargetingParams to choose between the accept-or-pay path and the positive path.
 */
package com.tcc.android.common;

import android.app.Activity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.prebid.mobile.TargetingParams;

public final class ConsentFormLoadSuccessListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {

    public final TCCActionBarActivity activity;
    public final Activity hostActivity;

    public ConsentFormLoadSuccessListener(TCCActionBarActivity activity, Activity hostActivity) {
        this.activity = activity;
        this.hostActivity = hostActivity;
    }


    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        activity.consentForm = consentForm;
        if (activity.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            consentForm.show(
                    activity,
                    new ConsentFormDismissListener(this));
        } else {
            activity.inizializationBannerAndAnalytics();

            Util.isCMPChecked(activity.getApplication(),true);

            String purposeConsents = TargetingParams.getPurposeConsents();

            // Only the first character decides. A string starting with '1' means consent, and null
            // or any other first character means no consent.
            Boolean hasConsent = purposeConsents != null && purposeConsents.charAt(0) == '1';

            if (!hasConsent) {
                // Outside the accept-or-pay screen that screen is opened; on it, the free button
                // is enabled again.
                if (!(hostActivity instanceof AcceptOrPayActivity))
                    activity.openAcceptOrPayMessage();
                else ((AcceptOrPayActivity)hostActivity).enableFreeButton();
            } else {
                activity.onDialogPositiveClick();
                if (hostActivity != null && hostActivity instanceof AcceptOrPayActivity)
                    hostActivity.finish();
            }
        }
    }


}
