/*
 * Bundles twelve two-argument operations on coroutine context values, selected by an integer code,
 * with one shared instance per code in the companion object. invoke dispatches on the code: codes
 * 2 to 4 build pairs, and codes 9 to 11 deal with ThreadContextElement values.
 */
package app.coroutine.context

import java.io.IOException
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.e_2

class ContextOperationLambda(val operation: Int) : Lambda<Any?>(2),
    Function2<Any?, Any?, Any?> {

    fun toPair(first: Any?, second: Any?): Pair<Any?, Any?> {
        return when (operation) {
            2 -> first to second
            3 -> first to second
            else -> first to second
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (operation) {
            0 -> {
                val acc = p1 as String
                // Joins values with a comma: starting from "" and adding A gives "A", and then
                // adding B gives "A, B".
                if (acc.isEmpty()) p2.toString() else "$acc, $p2"
            }
            // p2 must be an IOException, and it is thrown rather than returned.
            1 -> throw p2 as IOException
            2 -> toPair(p1, p2)
            3 -> toPair(p1, p2)
            4 -> toPair(p1, p2)
            5 -> kotlinx.coroutines.debug.internal.c_2(p1, p2)
            6 -> p1
            7 -> p1 == p2
            // p1 must be a Number; 2.9 gives 3, because toInt truncates before the addition.
            8 -> (p1 as Number).toInt() + 1
            9 -> {
                // Counts thread context elements; a zero count is replaced by the element itself
                if (p2 is ThreadContextElement<*>) {
                    // A non-Int accumulator counts as 1, so p1 = 2 yields 3, while p1 = 0 yields
                    // p2 itself.
                    val count = p1 as? Int ?: 1
                    if (count == 0) p2 else count + 1
                } else {
                    p1
                }
            }
            10 -> {
                // Keeps the first thread context element found
                val found = p1 as ThreadContextElement<*>?
                found ?: (p2 as? ThreadContextElement<*>)
            }
            else -> {
                // Applies each thread context element and records its previous state
                val state = p1 as e_2
                // The previous value and the element share one index, and then the index advances,
                // so both arrays stay aligned; if the arrays are too short, the write throws
                // ArrayIndexOutOfBoundsException.
                if (p2 is ThreadContextElement<*>) {
                    val previous = p2.updateThreadContext(state.a)
                    val index = state.d
                    state.b[index] = previous
                    state.d = index + 1
                    state.c[index] = p2
                }
                state
            }
        }
    }

    companion object {
        @JvmField
        val CONCATENATE_NAMES = ContextOperationLambda(0)
        @JvmField
        val RETHROW_ERROR = ContextOperationLambda(1)
        @JvmField
        val PAIR_BY_KEY = ContextOperationLambda(2)
        @JvmField
        val PAIR_BY_VALUE = ContextOperationLambda(3)
        @JvmField
        val PAIR_LITERAL = ContextOperationLambda(4)
        @JvmField
        val CREATE_DEBUG_CONTEXT = ContextOperationLambda(5)
        @JvmField
        val IDENTITY = ContextOperationLambda(6)
        @JvmField
        val ARE_EQUAL = ContextOperationLambda(7)
        @JvmField
        val INCREMENT = ContextOperationLambda(8)
        @JvmField
        val COUNT_THREAD_ELEMENTS = ContextOperationLambda(9)
        @JvmField
        val FIND_THREAD_ELEMENT = ContextOperationLambda(10)
        @JvmField
        val UPDATE_THREAD_CONTEXT = ContextOperationLambda(11)
    }
}
