/*
 * Stand-in for Google Mobile Ads (play-services-ads): the registry here serves only ads-lite 19,
 * which lacks this API, and an empty 25.x shell. Only the members the app calls; no ad is ever
 * found.
 */
package com.google.android.gms.ads;

public final class LoadAdError {

    /** The code a request gets when no ad is found. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final String message;

    /**
     * Drops the code, which the real class keeps.
     */
    public LoadAdError(int code, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
