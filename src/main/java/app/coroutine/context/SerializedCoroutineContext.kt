package app.coroutine.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/*
* This class is needed to support transparent serialization of CoroutineContext instances.
*/
class SerializedCoroutineContext(val elements: Array<CoroutineContext>) :
    Serializable {
    /**
     * Folds the saved elements back into one context; an empty array yields EmptyCoroutineContext.
     */
    private fun readResolve(): Any = elements.fold(EmptyCoroutineContext as CoroutineContext) { acc, element -> acc + element }

    companion object {
        private const val serialVersionUID: Long = 0
    }
}
