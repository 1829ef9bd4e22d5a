/*
 * Passes a failed load result's error to the owner's listener; result must be AdLoaderError.
 */
package app.inread

import tv.teads.sdk.loader.AdLoaderResult

internal class AdErrorNotifier(
    private val owner: InReadAdLoader,
    private val resultRef: AdLoaderResult
) {
    fun notifyListener() {
        owner.listener.onFailToReceiveAd((resultRef as AdLoaderResult.AdLoaderError).error)
    }
}
