/*
 * Stand-in for Prebid Mobile 2.x (org.prebid.mobile), which no registry serves here. Only the
 * members the app calls; a demand fetch finds no bids.
 */
package org.prebid.mobile.addendum;

import android.view.View;

public final class AdViewUtils {

    private AdViewUtils() {
    }

    /** No Prebid creative is ever in the view: the listener gets a failure at once. */
    public static void findPrebidCreativeSize(View adView, PbFindSizeListener listener) {
        // Never inspects the view; the real one searches its web content.
        listener.failure(new PbFindSizeError("no Prebid creative in the ad view"));
    }

    public interface PbFindSizeListener {

        void success(int width, int height);

        void failure(PbFindSizeError error);
    }
}
