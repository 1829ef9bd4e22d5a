/*
 * Stand-in for Google's consent SDK (User Messaging Platform), which no registry serves here.
 * Only the members the app calls. By default it answers as for a user in the EEA: consent is
 * required, a form is available, and the form returns as dismissed; a test may set other answers
 * on the ConsentInformation of its application. Callbacks run on the main thread.
 */
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;

public final class UserMessagingPlatform {

    private static final Map<Context, ConsentInformation> INFORMATION = new WeakHashMap<>();

    private UserMessagingPlatform() {
    }

    /** One ConsentInformation per application, as the real SDK keeps one per app. */
    public static synchronized ConsentInformation getConsentInformation(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ConsentInformation information = INFORMATION.get(app);
        if (information == null) {
            information = new ConsentInformation();
            INFORMATION.put(app, information);
        }
        return information;
    }

    /** Fails when the last update found no form, as the real SDK does. */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
            OnConsentFormLoadFailureListener failureListener) {
        ConsentInformation information = getConsentInformation(context);
        // Decides from the stored availability alone; the real SDK downloads the form over the
        // network, which can also fail for other reasons.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (information.isConsentFormAvailable()) {
                successListener.onConsentFormLoadSuccess(new ConsentForm(information));
            } else {
                failureListener.onConsentFormLoadFailure(new FormError(3, "No available form"));
            }
        });
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}
