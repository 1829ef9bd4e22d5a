/*
 * Resumes a suspended call to storage.b: invokeSuspend saves the incoming result, sets the sign
 * bit of label and passes itself as the last argument, while the other arguments are null or
 * false.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.assets.loader

import android.content.Context
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex
import tv.teads.sdk.utils.assets.AssetsStorage

class AssetLockedLoadContinuation(
    val storage: AssetsStorage,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var label: Int = 0
    var result: Result<Any?> = Result.success(null)
    var appContext: Context? = null
    var fileName: String? = null
    var cacheKey: String? = null
    var forceReload: Boolean = false
    /**
     * The Mutex is only held as a reference on the continuation; this class never locks or unlocks
     * it.
     */
    var lock: Mutex? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return storage.b(
            null,
            null,
            null,
            false,
            this,
        )
    }
}
