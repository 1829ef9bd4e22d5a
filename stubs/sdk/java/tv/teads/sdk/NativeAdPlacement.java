/*
 * Stand-in for the Teads SDK v5 (tv.teads.sdk), which no registry serves here. Only the members
 * the app's own code calls; an ad request finds no ad.
 */
package tv.teads.sdk;

import android.os.Handler;
import android.os.Looper;

public final class NativeAdPlacement {

    NativeAdPlacement() {
    }

    /** Finds no ad: the listener's failure callback runs on the main thread. */
    public void requestAd(AdRequestSettings settings, NativeAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailToReceiveAd("No ad"));
    }
}
