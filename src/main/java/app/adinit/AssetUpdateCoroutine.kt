package app.adinit

import tv.teads.sdk.loader.AdPlacement
import tv.teads.sdk.utils.assets.updater.AssetUpdater

// Runs the asset update with the placement's context and logger.
suspend fun AssetUpdateCoroutine(placement: AdPlacement) {
    // sumoLogger may be null, as AdLoaderInitCoroutine also treats it.
    AssetUpdater.update(placement.context, placement.sumoLogger)
}
