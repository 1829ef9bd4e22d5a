/*
 * Stand-in for Prebid Mobile 2.x (org.prebid.mobile), which no registry serves here. Only the
 * members the app calls; a demand fetch finds no bids.
 */
package org.prebid.mobile;

import android.os.Handler;
import android.os.Looper;

public abstract class AdUnit {

    /** Finds no bids: the listener gets NO_BIDS on the main thread and the request is unchanged. */
    public void fetchDemand(Object adObj, OnCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(ResultCode.NO_BIDS));
    }
}
