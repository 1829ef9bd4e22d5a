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

public final class ConsentInformation {

    /** What getConsentStatus returns; an update turns UNKNOWN into REQUIRED. A test may set it. */
    public int consentStatus = ConsentStatus.UNKNOWN;

    /** Whether an update finds a form. A test may set it. */
    public boolean consentFormAvailable = true;

    /** When set, an update fails with this error. A test may set it. */
    public FormError updateError;

    ConsentInformation() {
    }

    /**
     * The activity and parameters are ignored: the result comes from the fields above, not from a
     * server, and a set updateError wins over success.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener successListener,
            OnConsentInfoUpdateFailureListener failureListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (updateError != null) {
                failureListener.onConsentInfoUpdateFailure(updateError);
                return;
            }
            if (consentStatus == ConsentStatus.UNKNOWN) {
                consentStatus = ConsentStatus.REQUIRED;
            }
            successListener.onConsentInfoUpdateSuccess();
        });
    }

    /** Forgets the consent given: the next update asks again. */
    public void reset() {
        consentStatus = ConsentStatus.UNKNOWN;
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return consentFormAvailable;
    }

    /**
     * Has no NOT_REQUIRED, which the real SDK gives where no consent is needed.
     */
    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
