/*
 * Passes each background state change to the FirebaseApp instances in FirebaseApp.m, holding the
 * FirebaseApp.k lock for the whole pass.
 */
package app.firebase;

import com.google.android.gms.common.api.internal.BackgroundDetector;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class BackgroundDetectorListener implements BackgroundDetector.BackgroundStateChangeListener {
    public static final AtomicReference reference = new AtomicReference();

    public BackgroundDetectorListener() {
    }

    @Override
    public final void onBackgroundStateChanged(boolean background) {
        synchronized (FirebaseApp.k) {
            // Loops over a copy of the values rather than the live collection, and calls
            // d(background) only where e.get() is true.
            for (FirebaseApp firebaseApp : new ArrayList<FirebaseApp>(FirebaseApp.m.values())) {
                if (firebaseApp.e.get()) {
                    firebaseApp.d(background);
                }
            }
        }
    }
}
