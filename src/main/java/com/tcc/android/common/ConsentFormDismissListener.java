/*
 * After the consent form is dismissed, loads a fresh form with new success and failure listeners
 * built from the same activity pair. ConsentFormLoadSuccessListener then checks the consent status
 * again and either shows the form once more or applies the result.
 */
package com.tcc.android.common;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {

    public final ConsentFormLoadSuccessListener loadListener;

    public ConsentFormDismissListener(ConsentFormLoadSuccessListener loadListener) {
        this.loadListener = loadListener;
    }


    @Override
    public void onConsentFormDismissed(FormError formError) {
        // Load the consent form again
        UserMessagingPlatform.loadConsentForm(loadListener.activity, new ConsentFormLoadSuccessListener(loadListener.activity, loadListener.hostActivity), new ConsentFormLoadFailureListener(loadListener.hostActivity));
    }


}
