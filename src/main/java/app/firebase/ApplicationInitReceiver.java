/*
 * Broadcast receiver that calls c() on each FirebaseApp in FirebaseApp.m under the FirebaseApp.k
 * lock, then unregisters itself.
 */
package app.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.FirebaseApp;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicReference;

public final class ApplicationInitReceiver extends BroadcastReceiver {
    public static final AtomicReference receiverRef = new AtomicReference();
    public final Context context;

    public ApplicationInitReceiver(Context context) {
        this.context = context;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        synchronized (FirebaseApp.k) {
            for (FirebaseApp firebaseApp : (Collection<FirebaseApp>) FirebaseApp.m.values()) {
                firebaseApp.c();
            }
        }
        // Unregistering makes each registration handle only one broadcast, and the constructor's
        // context must be the one the receiver was registered on.
        this.context.unregisterReceiver(this);
    }
}
