/*
 * Reports a fixed internal-error string to the owning loader's listener.
 */
package app.inread

internal class InternalErrorNotifier(private val owner: InReadAdLoader) {
    fun notifyListener() {
        owner.listener.onFailToReceiveAd("inReadPlacement-internal-error")
    }
}
