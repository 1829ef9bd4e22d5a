/*
 * Fetches advertising ids for the placement's context, and logs success once the suspend call
 * returns.
 */
package app.adinit

import tv.teads.sdk.loader.AdPlacement
import tv.teads.sdk.utils.adServices.AdServicesManager
import tv.teads.sdk.utils.logger.TeadsLog

suspend fun AdServicesInitCoroutine(placement: AdPlacement) {
    AdServicesManager.fetchAdvertisingIds(placement.context)
    TeadsLog.d("AdPlacement", "Init - Advertising ids OK")
}
