/*
 * Runs one suspending load of adcore.min.js through AssetsStorage.d.a, keyed by sourceKey, as a
 * two-state coroutine body: state 0 starts the call and state 1 takes its resumed result. invoke
 * builds a fresh instance through create and starts it at once, so each invocation has its own
 * label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.assets.loader

import android.content.Context
import app.coroutine.intrinsics.CoroutineIntrinsicsKt
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import tv.teads.sdk.utils.assets.AssetsStorage

class CoreScriptLoadLambda(
    val sourceKey: String,
    val appContext: Context,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        var outcome: Any?
        when (label) {
            0 -> {
                result.getOrThrow()
                // Set before the call, so a resume after suspension lands in state 1.
                label = 1
                outcome = AssetsStorage.d.a(appContext, sourceKey, "adcore.min.js", this)
                if (outcome === CoroutineIntrinsicsKt.getCOROUTINE_SUSPENDED()) return CoroutineIntrinsicsKt.getCOROUTINE_SUSPENDED()
            }

            1 -> {
                // getOrThrow rethrows a failure from the load instead of returning it.
                outcome = result.getOrThrow()
            }

            else -> error("call to 'resume' before 'invoke' with coroutine")
        }
        return outcome
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        CoreScriptLoadLambda(sourceKey, appContext, completion as Continuation<Any?>)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as CoreScriptLoadLambda).invokeSuspend(Result.success(Unit))
}
