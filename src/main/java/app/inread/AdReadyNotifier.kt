/*
 * Delivers a loaded ad to the owning loader's listener and picks the callback by listener type.
 * View listeners get a new InReadAdView bound to the ad, while model listeners get the ad itself.
 * Both paths register the opportunity tracker as a friendly view and log the AdReady performance
 * key before the callback.
 */
package app.inread

import tv.teads.sdk.InReadAd
import tv.teads.sdk.InReadAdListener
import tv.teads.sdk.InReadAdModelListener
import tv.teads.sdk.InReadAdViewListener
import tv.teads.sdk.loader.inread.InReadAdPlacementImpl
import tv.teads.sdk.renderer.InReadAdView
import tv.teads.sdk.utils.sumologger.SumoLogger

internal class AdReadyNotifier(
    private val owner: InReadAdLoader,
    private val adRef: InReadAd
) {
    fun notifyListener() {
        val listener = owner.listener
        // View-based listeners get a bound InReadAdView, model listeners get the ad itself
        if (listener is InReadAdListener || listener is InReadAdViewListener) {
            val hostView = InReadAdView(InReadAdPlacementImpl.b(owner.placement))
            hostView.bind(adRef)
            adRef.addFriendlyView(owner.opportunityTracker)
            owner.perfLogger.a(SumoLogger.Companion.PerformanceKey.AdReady.a())
            (listener as? InReadAdListener)?.onAdReceived(hostView, adRef.adRatio)
            (listener as? InReadAdViewListener)?.onAdReceived(hostView, adRef.adRatio)
        } else {
            // A listener of none of the three types still gets registration and logging, but no
            // callback.
            adRef.addFriendlyView(owner.opportunityTracker)
            owner.perfLogger.a(SumoLogger.Companion.PerformanceKey.AdReady.a())
            (listener as? InReadAdModelListener)?.onAdReceived(adRef, adRef.adRatio)
        }
    }
}
