/*
 * Stand-in for the Teads SDK v5 (tv.teads.sdk), which no registry serves here. Only the members
 * the app's own code calls; an ad request finds no ad.
 */
package tv.teads.sdk;

public interface NativeAdListener {

    void onAdReceived(NativeAd nativeAd);

    void onFailToReceiveAd(String failReason);

    void adOpportunityTrackerView(AdOpportunityTrackerView trackerView);

    void onAdError(int code, String description);

    void onAdImpression();

    void onAdClicked();

    void onAdClosed();

    void onAdExpandedToFullscreen();

    void onAdCollapsedFromFullscreen();
}
