/*
 * Runs a SuspendTaskLambda as one of several coroutine state machines, picked by taskId, each
 * reading its inputs from captured and receiver and its resume point from label. The bodies share
 * one shape: label 0 checks result, sets label to 1 (or 2) before a suspending call, and returns
 * COROUTINE_SUSPENDED when that call suspends, so the next resume re-enters the same function with
 * the call's outcome in result. Resuming at label 1 rethrows a failed result and then runs the
 * finishing code. An unexpected label raises the "resume before invoke" illegal state.
 * runLeaseLoop alone never finishes; it loops until its coroutine stops resuming it.
 */
package unnamed

import java.time.Clock
import java.time.Duration

// SuspendTaskLambda's bodies of copied library code (WorkManager constraint trackers, flow
// producers and collectors, Room's transaction step) and of lease/task-list steps that nothing
// starts; moved here from SuspendTaskLambda.kt. This file stays out of the build: the types it
// names are library internals that the real libraries replace.

fun SuspendTaskLambda.runMovedBody(result: Any?): Any? = when (taskId) {
        // Ids 4, 5 and 8 share runSuspendCall, with 5 alone passing true. Any id not listed,
        // including negative ones, goes to runEmitter.
        0 -> runReceiver(result)
        1 -> runHandler(result)
        2 -> runProcessor(result)
        3 -> runConflictView(result)
        4 -> runSuspendCall(result, false)
        5 -> runSuspendCall(result, true)
        6 -> runDashboard(result)
        7 -> runNetworkTimeout(result)
        8 -> runSuspendCall(result, false)
        9 -> runNoteSync(result)
        10 -> runTransaction(result)
        11 -> runLeaseLoop(result)
        12 -> runRepositoryCheck(result)
        13 -> runTaskListSync(result)
        14 -> runActionStep(result)
        else -> runEmitter(result)
    }

/**
 * Subscribes a listener to the constraint's tracker, offers the current state to the channel, then
 * suspends in awaitClose with a ListenerCleanup built from the same constraint and listener.
 */
fun SuspendTaskLambda.runReceiver(result: Any?): Any? {
    when (label) {
        0 -> {
            ResultChecks.throwOnFailure(result)
            val channel = captured as StateChannel
            val constraint = receiver as StateConstraint
            val listener = StateListener(constraint, channel)
            val tracker = constraint.tracker
            // Holding tracker.lock makes the add, the first-listener check and the receiver
            // registration one step, so two subscribers arriving together cannot both see a size
            // of 1.
            synchronized(tracker.lock) {
                if (tracker.listeners.add(listener)) {
                    // the first listener starts the tracking
                    if (tracker.listeners.size == 1) {
                        // The state is read before registering, so currentState is set by the time
                        // a broadcast can arrive.
                        tracker.currentState = tracker.readState()
                        WorkLog.get().debug(TrackerLogTag.TAG, tracker.javaClass.simpleName + ": initial state = " + tracker.currentState)
                        WorkLog.get().debug(ReceiverLogTag.TAG, tracker.javaClass.simpleName + ": registering receiver")
                        tracker.appContext.registerReceiver(tracker.broadcastReceiver, tracker.intentFilter())
                    }
                    // This is reached only when add returned true; a listener already in the set
                    // gets no offer. A blocking state becomes ConstraintUnmet with the
                    // constraint's own reason code, and anything else becomes ConstraintMet.
                    val state = if (constraint.blocks(tracker.currentState)) ConstraintUnmet(constraint.reasonCode()) else ConstraintMet.INSTANCE
                    channel.offer(state)
                }
            }
            val cleanup = ListenerCleanup(0, receiver as StateConstraint, listener)
            label = 1
            if (ChannelSupport.awaitClose(channel, cleanup, this) === SuspendState.COROUTINE_SUSPENDED) {
                return SuspendState.COROUTINE_SUSPENDED
            }
        }
        // Resumed after awaitClose; a failure such as cancellation is rethrown here.
        1 -> ResultChecks.throwOnFailure(result)
        else -> {
            Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
    }
    return UnitValue.INSTANCE
}

fun SuspendTaskLambda.runHandler(result: Any?): Any? {
    when (label) {
        0 -> {
            val channel = captured as StateChannel
            ResultChecks.throwOnFailure(result)
            val producer = receiver as ChannelProducer
            // Clearing captured before suspending means the lambda no longer holds the channel
            // while produceInto runs.
            captured = null
            label = 1
            if (producer.produceInto(channel, this) === SuspendState.COROUTINE_SUSPENDED) {
                return SuspendState.COROUTINE_SUSPENDED
            }
        }
        1 -> ResultChecks.throwOnFailure(result)
        else -> {
            Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
    }
    return UnitValue.INSTANCE
}

fun SuspendTaskLambda.runProcessor(result: Any?): Any? {
    when (label) {
        0 -> {
            val collector = captured as ValueCollector
            ResultChecks.throwOnFailure(result)
            val source = receiver as CollectableSource
            // As in runHandler, the collector is released from captured before the collect
            // suspends.
            captured = null
            label = 1
            if (source.collectTo(collector, this) === SuspendState.COROUTINE_SUSPENDED) {
                return SuspendState.COROUTINE_SUSPENDED
            }
        }
        1 -> ResultChecks.throwOnFailure(result)
        else -> {
            Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
    }
    return UnitValue.INSTANCE
}

/**
 * Waits 1000 ms and then reports an unmet constraint with code 7 to the channel in receiver.
 */
fun SuspendTaskLambda.runNetworkTimeout(result: Any?): Any? {
    when (label) {
        0 -> {
            ResultChecks.throwOnFailure(result)
            label = 1
            if (Delays.delay(1000L, this) === SuspendState.COROUTINE_SUSPENDED) {
                return SuspendState.COROUTINE_SUSPENDED
            }
        }
        1 -> ResultChecks.throwOnFailure(result)
        else -> {
            Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
    }
    WorkLog.get().debug(NetworkLogTag.TAG,
            "NetworkRequestConstraintController didn't receive neither onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after 1000 ms")
    (receiver as StateChannel).offer(ConstraintUnmet(7))
    return UnitValue.INSTANCE
}

/**
 * Marks the task "cancelled" and returns Unit whether or not that works. Only RuntimeException is
 * swallowed, both when thrown by updateStatus and when delivered as a failed result on resume; an
 * Error still propagates.
 */
fun SuspendTaskLambda.runNoteSync(result: Any?): Any? {
    when (label) {
        0 -> {
            ResultChecks.throwOnFailure(result)
            try {
                val store = captured as TaskStore
                val task = receiver as TaskRecord
                label = 1
                if (store.updateStatus(task, "cancelled", this) === SuspendState.COROUTINE_SUSPENDED) {
                    return SuspendState.COROUTINE_SUSPENDED
                }
            } catch (e: RuntimeException) {
                // a failed status update is ignored
            }
        }
        1 -> try {
            ResultChecks.throwOnFailure(result)
        } catch (e: RuntimeException) {
            // a failed status update is ignored
        }
        else -> {
            Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
    }
    return UnitValue.INSTANCE
}

fun SuspendTaskLambda.runTransaction(result: Any?): Any? {
    when (label) {
        0 -> {
            ResultChecks.throwOnFailure(result)
            // Without the transaction marker in the captured scope's context, the block never runs
            // and illegalState is raised.
            if ((captured as TaskScope).scopeContext().get(TransactionMarker.KEY) != null) {
                val block = receiver as TransactionBlock
                label = 1
                // The block's return is passed straight up: either COROUTINE_SUSPENDED or the
                // block's value. On resume, label 1 returns result as that value.
                return block.run(this)
            }
            Failures.illegalState("Expected a TransactionElement in the CoroutineContext but none was found.")
        }
        1 -> {
            ResultChecks.throwOnFailure(result)
            return result
        }
        else -> Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
    }
    return null
}

/**
 * label 0 sleeps first, so the first renewal comes one interval after start. Label 1 means a sleep
 * finished, so the code enters the loop and renews. Label 2 means a renewal finished, so it sleeps
 * again. With a 30 s interval, renewals happen at about 30 s, 60 s and so on, plus the time each
 * renew takes.
 */
fun SuspendTaskLambda.runLeaseLoop(result: Any?): Any? {
    val lease = captured as LeaseRenewal
    when (label) {
        1 -> ResultChecks.throwOnFailure(result)
        0, 2 -> {
            ResultChecks.throwOnFailure(result)
            val sleep = lease.sleep as BinaryCallable
            val interval = lease.renewInterval as Duration
            label = 1
            if (sleep.invoke(interval, this) === SuspendState.COROUTINE_SUSPENDED) {
                return SuspendState.COROUTINE_SUSPENDED
            }
        }
        else -> {
            Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
    }
    // renew, wait, and repeat until cancelled
    while (true) {
        // The clock is read on every pass, so each renew carries the current instant rather than
        // the start time.
        val instant = (lease.clock as Clock).instant()
        val store = lease.store as LeaseStore
        val id = receiver as String
        val duration = lease.leaseDuration as Duration
        label = 2
        if (store.renew(id, instant, duration, this) === SuspendState.COROUTINE_SUSPENDED) {
            return SuspendState.COROUTINE_SUSPENDED
        }
        val sleep = lease.sleep as BinaryCallable
        val interval = lease.renewInterval as Duration
        label = 1
        if (sleep.invoke(interval, this) === SuspendState.COROUTINE_SUSPENDED) {
            return SuspendState.COROUTINE_SUSPENDED
        }
    }
}

/**
 * Returns whether the lease id is held. Any RuntimeException, whether from isHeld, from a failed
 * resume, or from casting a null or non-Boolean outcome, yields false.
 */
fun SuspendTaskLambda.runRepositoryCheck(result: Any?): Any? {
    var outcome = result
    var held = false
    when (label) {
        0 -> {
            ResultChecks.throwOnFailure(outcome)
            try {
                val store = captured as LeaseStore
                val id = receiver as String
                label = 1
                outcome = store.isHeld(id, this)
                if (outcome === SuspendState.COROUTINE_SUSPENDED) {
                    return SuspendState.COROUTINE_SUSPENDED
                }
            } catch (e: RuntimeException) {
                return held
            }
        }
        1 -> try {
            ResultChecks.throwOnFailure(outcome)
        } catch (e: RuntimeException) {
            return held
        }
        else -> {
            Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
    }
    try {
        held = outcome as Boolean
    } catch (e: RuntimeException) {
        // an unusable answer counts as false
    }
    return held
}

/**
 * sync's return value is returned as is, so COROUTINE_SUSPENDED reaches the caller without a
 * check. After a resume, label 1 returns result as the sync outcome.
 */
fun SuspendTaskLambda.runTaskListSync(result: Any?): Any? = when (label) {
    0 -> {
        val request = captured as TaskListRequest
        ResultChecks.throwOnFailure(result)
        val syncer = receiver as TaskListSyncer
        val source = request.source
        val target = request.target
        val options = request.options
        // The request is read into locals first because captured is cleared before the call.
        captured = null
        label = 1
        syncer.sync(source, target, options, this)
    }
    1 -> {
        ResultChecks.throwOnFailure(result)
        result
    }
    else -> {
        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
        null
    }
}

/**
 * The lock in receiver stays held while RefreshTask.run is suspended. It is released once on each
 * way out: after success, after a thrown failure, and after a failure delivered on resume, with
 * the failure rethrown.
 */
fun SuspendTaskLambda.runActionStep(result: Any?): Any? {
    val lock = receiver as TaskLock
    when (label) {
        0 -> {
            ResultChecks.throwOnFailure(result)
            try {
                val task = captured as RefreshTask
                label = 1
                if (RefreshTask.run(task, this) === SuspendState.COROUTINE_SUSPENDED) {
                    return SuspendState.COROUTINE_SUSPENDED
                }
            } catch (e: Throwable) {
                lock.unlock()
                throw e
            }
        }
        1 -> try {
            ResultChecks.throwOnFailure(result)
        } catch (e: Throwable) {
            lock.unlock()
            throw e
        }
        else -> {
            Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
    }
    lock.unlock()
    return UnitValue.INSTANCE
}

/**
 * Emits the captured value to the collector in receiver; captured is read into value before it is
 * cleared.
 */
fun SuspendTaskLambda.runEmitter(result: Any?): Any? {
    when (label) {
        0 -> {
            val value = captured
            ResultChecks.throwOnFailure(result)
            val collector = receiver as ValueCollector
            captured = null
            label = 1
            if (collector.emit(value, this) === SuspendState.COROUTINE_SUSPENDED) {
                return SuspendState.COROUTINE_SUSPENDED
            }
        }
        1 -> ResultChecks.throwOnFailure(result)
        else -> {
            Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
    }
    return UnitValue.INSTANCE
}
