/*
 * Stand-in for Google's consent SDK (User Messaging Platform), which no registry serves here.
 * Only the members the app calls. By default it answers as for a user in the EEA: consent is
 * required, a form is available, and the form returns as dismissed; a test may set other answers
 * on the ConsentInformation of its application. Callbacks run on the main thread.
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ConsentForm {

    private final ConsentInformation information;

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    /** The form returns as dismissed, the user's answer taken: the status becomes OBTAINED. */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        // No form is shown: the activity is ignored and the dismissal is posted at once, with no
        // error.
        new Handler(Looper.getMainLooper()).post(() -> {
            information.consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
            listener.onConsentFormDismissed(null);
        });
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
