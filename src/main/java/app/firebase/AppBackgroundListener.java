/*
 * Listens for changes in the app's background state and, when the app returns to the foreground,
 * registers a heartbeat on the DefaultHeartBeatController taken from the app.
 */
package app.firebase;

import com.google.firebase.FirebaseApp;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

public final class AppBackgroundListener implements FirebaseApp.BackgroundStateChangeListener {
    /**
     * The app whose heartbeat controller is looked up on each foreground change.
     */
    public final FirebaseApp app;

    public AppBackgroundListener(FirebaseApp firebaseApp) {
        this.app = firebaseApp;
    }

    @Override
    public final void onBackgroundStateChanged(boolean background) {
        FirebaseApp firebaseApp = this.app;
        if (background) {
            String defaultName = FirebaseApp.DEFAULT_APP_NAME;
            firebaseApp.getClass();
        } else {
            ((DefaultHeartBeatController) firebaseApp.h.get()).registerHeartBeat();
        }
    }
}
