/*
 * Copies each coroutine context element it receives into an array at a shared index that advances
 * with every call.
 */
package app.coroutine.context

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class CollectContextsLambda(
    val contexts: Array<CoroutineContext?>,
    val index: Ref.IntRef
) : Lambda<Unit>(2), Function2<Unit, CoroutineContext.Element, Unit> {
    override fun invoke(p1: Unit, p2: CoroutineContext.Element) {
        // Writes at the old index and then advances it.
        contexts[index.element++] = p2
    }
}
