/*
 * Keeps the state of a suspended call into storage: invokeSuspend records the value it is resumed
 * with, flags label and re-enters storage.a with this object as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.assets.loader

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import tv.teads.sdk.utils.assets.AssetsStorage

class AssetCopyContinuation(
    val storage: AssetsStorage,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var label: Int = 0
    var result: Result<Any?> = Result.success(null)
    var appContext: Any? = null
    var assetName: Any? = null
    var fileName: String? = null
    var destinationDir: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // ORing sets the sign bit and keeps the state in the low bits, so label 1 becomes
        // Integer.MIN_VALUE + 1.
        label = label or Integer.MIN_VALUE
        return storage.a(null, null, null, this)
    }
}
