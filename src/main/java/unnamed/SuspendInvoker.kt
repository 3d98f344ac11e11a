/*
 * Adapts three kinds of suspendable work to one Emitter, and each function emits exactly one
 * result. For calendar items and sync reports, a new coroutine object is bound to the caller's
 * continuation and its fields are filled from the positional args array. It is then started with
 * invokeSuspend. A value returned at once is emitted directly; otherwise the caller resumes when
 * that coroutine completes.
 */
package unnamed

import kotlin.Unit
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal suspend fun invokeSuspendFunction(function: SuspendFunction, arg: Any?, emitter: Emitter) {
    emitter.emit(function.invoke(arg))
}

internal suspend fun invokeCalendarItems(
    coroutine: CalendarItemsCoroutine,
    args: Array<Any?>,
    emitter: Emitter
) {
    // Runs a fresh copy of the coroutine that resumes this call when it completes.
    val result = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
        val call = CalendarItemsCoroutine(coroutine.owner, continuation)
        // Indexes 0 to 2 must hold account ids, an ItemGroup and a task list, in that order; a
        // wrong type throws ClassCastException before the coroutine starts.
        call.accountIds = args[0] as List<Long?>
        call.prefs = args[1] as ItemGroup
        call.pendingTasks = args[2] as List<Task>
        call.invokeSuspend(Unit)
    }
    emitter.emit(result)
}

internal suspend fun invokeSyncReport(
    collector: SyncReportCollector,
    args: Array<Any?>,
    emitter: Emitter
) {
    // Runs a fresh copy of the collector that resumes this call when it completes.
    val result = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
        val coroutine = SyncReportCollector(
            collector.snapshot,
            collector.resolver,
            continuation
        )
        // Only index 0 may be null, and a null at index 1 fails the SyncRun cast.
        coroutine.previousRun = args[0] as SyncRun?
        coroutine.currentRun = args[1] as SyncRun
        coroutine.events = args[2] as List<SyncEvent?>
        coroutine.entries = args[3] as List<SyncReportPreview?>
        // Any Number is accepted and cut to an Int, so 3L and 3.9 both give 3.
        coroutine.offset = (args[4] as Number).toInt()
        coroutine.invokeSuspend(Unit)
    }
    emitter.emit(result)
}

internal suspend fun invokeCountCoroutine(
    coroutine: CountCoroutine,
    args: Array<Any?>,
    emitter: Emitter
) {
    // Only the first two args are passed, and any further entries are ignored.
    emitter.emit(coroutine.invoke(args[0], args[1]))
}
