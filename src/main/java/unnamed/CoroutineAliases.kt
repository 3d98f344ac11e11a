package unnamed

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

// Short names the desugared Kotlin files use for the real coroutine types and members.

typealias yc = Continuation<Any?>
typealias ld = CoroutineScope
typealias nr = Job
typealias hd0 = Job

/** Cancels the job. */
fun Job.f(cause: CancellationException?) = cancel(cause)

/** Joins the job in the caller's frame, completion being the caller's continuation. */
@Suppress("UNCHECKED_CAST")
fun Job.J(completion: Continuation<*>): Any? =
    (suspend { join() }).startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
