package unnamed

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Job

// Helpers the desugared Kotlin files use around the real coroutine types.

/** Joins the job in the caller's frame, completion being the caller's continuation. */
@Suppress("UNCHECKED_CAST")
fun Job.joinInFrame(completion: Continuation<*>): Any? =
    (suspend { join() }).startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)

/** A function of two arguments; as a suspend lambda the second is its continuation. Any such function fits. */
typealias BinaryCallable = Function2<Any?, Any?, Any?>

/** A symbol: a named marker value. */
class Symbol(@JvmField val symbol: String) {
    override fun toString() = "<$symbol>"
}

/**
 * A fold step over a coroutine context, by kind: 1 adds the element to the context folded so far;
 * 6 counts the thread-local elements (the element itself when it is the only one); 7 finds the
 * first of them; 8 installs each one's value into the saved state.
 */
class ContextFoldStep(@JvmField val kind: Int) : (Any?, CoroutineContext.Element) -> Any? {
    override fun invoke(acc: Any?, element: CoroutineContext.Element): Any? = when (kind) {
        1 -> (acc as CoroutineContext) + element
        6 -> if (element !is ThreadLocalContextElement) acc else {
            val count = acc as? Int ?: 1
            if (count == 0) element else count + 1
        }
        7 -> acc ?: element as? ThreadLocalContextElement
        8 -> {
            if (element is ThreadLocalContextElement) (acc as ThreadState).append(element, element.updateThreadContext(acc.context))
            acc
        }
        else -> throw IllegalArgumentException("fold step $kind")
    }
}
