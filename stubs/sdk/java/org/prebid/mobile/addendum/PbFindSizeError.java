/*
 * Stand-in for Prebid Mobile 2.x (org.prebid.mobile), which no registry serves here. Only the
 * members the app calls; a demand fetch finds no bids.
 */
package org.prebid.mobile.addendum;

public final class PbFindSizeError {

    /**
     * Drops the description, unlike the real error.
     */
    public PbFindSizeError(String description) {
    }
}
