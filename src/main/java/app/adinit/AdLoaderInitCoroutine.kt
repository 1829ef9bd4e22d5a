/*
 * Builds the placement's ad loader from its context, settings, bridges and logger, then copies the
 * loader's asset version onto the logger, records a ready performance mark and logs success.
 */
package app.adinit

import tv.teads.sdk.loader.AdLoader
import tv.teads.sdk.loader.AdPlacement
import tv.teads.sdk.utils.logger.TeadsLog
import tv.teads.sdk.utils.sumologger.SumoLogger

suspend fun AdLoaderInitCoroutine(placement: AdPlacement) {
    placement.adLoader = AdLoader.create(
        placement.context,
        placement.settings,
        placement.bridges,
        placement.sumoLogger
    )
    placement.sumoLogger?.assetVersion = placement.adLoader?.assetVersion
    placement.bridges.loggerBridge.performance(SumoLogger.Companion.PerformanceKey.AdLoaderReady.key)
    TeadsLog.d("AdPlacement", "Init - AdLoader OK")
}
