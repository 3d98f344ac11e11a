package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * The app's shared static helpers: those of SharedUtils (launch, equalsNullSafe, ...), plus
 * withContextCall in the suspend form its Kotlin callers use.
 */
open class AppUtils : SharedUtils() {
    companion object {
        /** Runs block in context and returns its result. */
        suspend fun <T> withContextCall(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
            withContext(context, block)

        /** The same for a suspend lambda written out by hand (scope, continuation). */
        @JvmName("withContextCallFunction")
        @Suppress("UNCHECKED_CAST")
        suspend fun withContextCall(context: CoroutineContext, block: Function2<CoroutineScope, Continuation<Any?>, Any?>): Any? =
            withContext(context, block as suspend CoroutineScope.() -> Any?)
    }
}
