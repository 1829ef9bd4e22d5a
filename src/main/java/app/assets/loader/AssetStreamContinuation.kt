/*
 * Resumes a suspended call to storage.c; each invokeSuspend overwrites result with the value it
 * was resumed with, flags label and hands this object back as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.assets.loader

import android.content.Context
import java.io.InputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex
import tv.teads.sdk.utils.assets.AssetsStorage

class AssetStreamContinuation(
    val storage: AssetsStorage,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var label: Int = 0
    var result: Result<Any?> = Result.success(null)
    var appContext: Context? = null
    var forceReload: Boolean = false
    var lock: Mutex? = null
    /**
     * Nothing in this class opens or closes this stream; it is only stored here.
     */
    var stream: InputStream? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return storage.c(
            null,
            null,
            false,
            this,
        )
    }
}
