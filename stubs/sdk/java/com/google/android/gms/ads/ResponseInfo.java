/*
 * Stand-in for Google Mobile Ads (play-services-ads): the registry here serves only ads-lite 19,
 * which lacks this API, and an empty 25.x shell. Only the members the app calls; no ad is ever
 * found.
 */
package com.google.android.gms.ads;

public abstract class ResponseInfo {

    public abstract String getResponseId();

    public abstract String getMediationAdapterClassName();
}
