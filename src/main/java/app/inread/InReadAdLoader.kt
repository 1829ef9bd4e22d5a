/*
 * Runs one in-read ad request as a suspending call and reports the outcome to the listener on the
 * main dispatcher. The result first feeds the opportunity tracker and a response timing mark. An
 * error result then goes to AdErrorNotifier, a success is wrapped into an InReadAd for
 * AdReadyNotifier, and any exception goes to InternalErrorNotifier, which read this class's public
 * fields.
 */
package app.inread

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import tv.teads.sdk.AdOpportunityTrackerView
import tv.teads.sdk.AdRequestSettings
import tv.teads.sdk.InReadAd
import tv.teads.sdk.InReadAdBaseListener
import tv.teads.sdk.VideoPlaybackListener
import tv.teads.sdk.engine.bridges.LoggerBridge
import tv.teads.sdk.loader.AdLoader
import tv.teads.sdk.loader.AdLoaderResult
import tv.teads.sdk.loader.inread.InReadAdPlacementImpl
import tv.teads.sdk.utils.logger.TeadsLog
import tv.teads.sdk.utils.sumologger.Loggers
import tv.teads.sdk.utils.sumologger.PerfRemoteLogger
import tv.teads.sdk.utils.sumologger.SumoLogger

internal class InReadAdLoader(
    val placement: InReadAdPlacementImpl,
    private val requestSettings: AdRequestSettings,
    val opportunityTracker: AdOpportunityTrackerView,
    val perfLogger: PerfRemoteLogger,
    val listener: InReadAdBaseListener,
    private val loggers: Loggers,
    private val requestId: UUID,
    private val loggerBridge: LoggerBridge,
    private val videoListener: VideoPlaybackListener?
) {

    /**
     * The request runs on the caller's dispatcher; only the listener callbacks are switched to
     * Dispatchers.Main.
     */
    suspend fun loadAd() {
        try {
            TeadsLog.d(TAG, "Waiting placement to be ready for ad request")
            val schedulers: AdLoader = InReadAdPlacementImpl.a(placement)

            TeadsLog.d(TAG, "Request InRead Ad")
            val result = schedulers.a(
                InReadAdPlacementImpl.c(placement),
                InReadAdPlacementImpl.d(placement),
                requestSettings
            )
            // Pixels are hydrated before the result type is checked, so this happens for both
            // errors and successes.
            opportunityTracker.hydratePixels(result.adSlotVisible)
            perfLogger.a(SumoLogger.Companion.PerformanceKey.AdResponse.a())

            if (result is AdLoaderResult.AdLoaderError) {
                withContext(Dispatchers.Main) { AdErrorNotifier(this@InReadAdLoader, result).notifyListener() }
                return
            }
            // A result that is neither an error nor a success ends here with no listener callback.
            if (result is AdLoaderResult.AdLoaderSuccess) {
                val schedulerId = schedulers.b()
                val copiedSettings = InReadAdPlacementImpl.a(placement).copy((InReadAdPlacementImpl.b(placement)), loggerBridge)
                val ad = InReadAd.a((InReadAdPlacementImpl.b(placement)), loggers, (InReadAdPlacementImpl.c(placement)), result.ad, (InReadAdPlacementImpl.d(placement)), schedulerId, requestId, copiedSettings, listener, videoListener)
                withContext(Dispatchers.Main) { AdReadyNotifier(this@InReadAdLoader, ad).notifyListener() }
            }
        } catch (ex: Exception) {
            // Any exception is logged and sent through the placement's error sender when one is
            // present, then becomes a generic internal-error callback.
            TeadsLog.w(TAG, "No ad problem", ex)
            InReadAdPlacementImpl.e(placement)?.sendError("InReadAdAvailableError", "InRead ad loading error", ex)
            withContext(Dispatchers.Main) { InternalErrorNotifier(this@InReadAdLoader).notifyListener() }
        }
    }

    private companion object {
        const val TAG = "InReadAdPlacement"
    }
}
