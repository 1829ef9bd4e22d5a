/*
 * Holds the state of a suspended call into storage; each resume stores the incoming result, marks
 * label and calls storage.a again, with only this continuation carrying data.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.assets.loader

import android.content.Context
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import tv.teads.sdk.utils.assets.AssetsStorage

class AssetLoadContinuation(
    val storage: AssetsStorage,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var label: Int = 0
    var result: Result<Any?> = Result.success(null)
    var appContext: Context? = null
    var fileName: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // ORing keeps the low bits of label, so a label of 0 becomes Integer.MIN_VALUE.
        label = label or Integer.MIN_VALUE
        return storage.a(null, false, this)
    }
}
