/*
 * Stand-in for Prebid Mobile 2.x (org.prebid.mobile), which no registry serves here. Only the
 * members the app calls; a demand fetch finds no bids.
 */
package org.prebid.mobile;

public enum Host {
    CUSTOM;

    /**
     * Ignores the URL, unlike the real host.
     */
    public void setHostUrl(String hostUrl) {
    }
}
