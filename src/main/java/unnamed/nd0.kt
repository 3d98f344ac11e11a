/*
 * Keeps one current value in a volatile field and lets any number of collectors watch it. Each
 * collection claims an od0 slot from a growable array guarded by this instance's lock. It emits
 * the value whenever it differs from the last one emitted, then parks on its slot. Writers go
 * through f (o uses it unconditionally). f replaces the value under the lock, then walks the slots
 * outside the lock: idle slots are marked pending and parked waiters are resumed. The counter e
 * keeps concurrent writers from running two notification walks at once. The slot array, its count
 * c and its scan start d come from z; this class supplies the slots through c() and d().
 */
package unnamed

import java.util.Arrays
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.Job
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.internal.FusibleFlow

/**
 * Null is stored as the marker SharedUtils.NULL_MARKER, so a stored null can be told apart from the null "expected"
 * in f, which means no comparison.
 */
class nd0(initial: Any?) : z(), Flow<Any?>, FusibleFlow<Any?>, CancellableFlow, FlowCollector<Any?> {
    /**
     * Notification counter. It is even when no slot walk is running and odd while one is. A writer
     * that finds it odd adds 2 so the running walk repeats.
     */
    @JvmField
    var e: Int = 0

    /**
     * Never holds a raw null: o stores SharedUtils.NULL_MARKER instead. It is read through the
     * updater f and, in e(), through offset g.
     */
    @Volatile
    private var `_state$volatile`: Any? = initial

    /**
     * Collect loop. State 0 claims a slot. State 2 resumes after the collector's emit suspended.
     * State 3 resumes after waiting on the slot. Every state then enters the same read, compare,
     * emit and wait loop.
     */
    override fun a(target: FlowCollector<Any?>, completion: Continuation<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        var reused: md0? = null
        if (completion is md0) {
            val resumeLabel = completion.l
            // The top bit flags an md0 made by an earlier call that is now resuming. The bit is
            // stripped and the object reused, while any other continuation gets wrapped in a new
            // md0.
            if ((resumeLabel and Int.MIN_VALUE) != 0) {
                completion.l = resumeLabel - Int.MIN_VALUE
                reused = completion
            }
        }
        val continuation = reused ?: md0(this, completion)
        val result = continuation.j
        val state = continuation.l
        val slot: od0
        val collector: FlowCollector<Any?>
        var job: Job? = null
        var lastValue: Any? = null
        when (state) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                // Takes a free slot, growing the slot array when all of it is in use.
                slot = synchronized(this) {
                    var slots = b
                    if (slots == null) {
                        slots = d()
                        b = slots
                    } else if (c >= slots.size) {
                        // The array doubles once every slot is counted in use. For example, with
                        // two slots and c = 2 it grows to four, so the scan below always reaches a
                        // free one.
                        val grown = Arrays.copyOf(slots, slots.size * 2)
                        b = grown
                        slots = grown
                    }
                    // The scan starts at d and wraps to 0. It claims the first slot whose
                    // reference is null by setting it idle. Null entries are filled with a new od0
                    // first.
                    var index = d
                    var found: od0
                    do {
                        var candidate = slots[index]
                        if (candidate == null) {
                            candidate = c()
                            slots[index] = candidate
                        }
                        found = candidate
                        index++
                        if (index >= slots.size) {
                            index = 0
                        }
                        val ref: AtomicReference<Any?> = candidate.a
                        val acquired = if (ref.get() != null) {
                            false
                        } else {
                            ref.set(tn0.d)
                            true
                        }
                    } while (!acquired)
                    // The next collector starts scanning just past the claimed slot.
                    d = index
                    c++
                    found
                }
                collector = target
            }
            1 -> {
                slot = continuation.f
                collector = continuation.e
            }
            2 -> {
                lastValue = continuation.i
                job = continuation.g
                slot = continuation.f
                collector = continuation.e
            }
            3 -> {
                lastValue = continuation.h
                job = continuation.g
                slot = continuation.f
                collector = continuation.e
            }
            else -> {
                Logger3.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        try {
            // These are the after-emit steps of the loop, resumed here. If the slot was not
            // pending, the collector waits; if it was, the loop reads the value again at once.
            if (state == 2) {
                ResultChecks.throwOnFailure(result)
                val ref: AtomicReference<Any?> = slot.a
                val idle = tn0.d
                val previous = ref.getAndSet(idle)
                if (previous !== tn0.e) {
                    continuation.e = collector
                    continuation.f = slot
                    continuation.g = job
                    continuation.h = lastValue
                    continuation.i = null
                    continuation.l = 3
                    val unit: Any = Unit
                    val waiter = CancellableWaiter(1, continuation.intercepted())
                    waiter.initCancellable()
                    val waitRef: AtomicReference<Any?> = slot.a
                    // If a writer changes the slot away from idle before the waiter is installed,
                    // the waiter is resumed immediately so no update is missed.
                    while (!waitRef.compareAndSet(idle, waiter)) {
                        if (waitRef.get() !== idle) {
                            waiter.resumeValue(unit)
                            break
                        }
                    }
                    val awaited = waiter.resultOrSuspended()
                    if ((if (awaited === suspended) awaited else unit) === suspended) {
                        return suspended
                    }
                }
            } else if (state == 3) {
                ResultChecks.throwOnFailure(result)
            } else {
                if (state == 1) {
                    ResultChecks.throwOnFailure(result)
                }
                // On first entry the job comes from the context for cancellation checks. lastValue
                // is null, so the first value is always emitted.
                val context = continuation.c
                job = context[Job]
                lastValue = null
            }
            while (true) {
                val value = f.get(this)
                // Checked on each pass, so a cancelled job ends collection before the next emit.
                if (job != null && !job.a()) {
                    throw job.getCancellationException()
                }
                // The raw stored value, marker included, is compared, so repeats are skipped. For
                // example, if "a" is replaced by "a", nothing is emitted. Intermediate values that
                // arrive during a slow emit are dropped, and only the latest is emitted.
                if (lastValue == null || lastValue != value) {
                    val emitted = if (value === SharedUtils.NULL_MARKER) null else value
                    continuation.e = collector
                    continuation.f = slot
                    continuation.g = job
                    continuation.h = null
                    continuation.i = value
                    // The value being emitted is saved in i, so a suspended emit resumes with
                    // lastValue taken from it.
                    continuation.l = 2
                    if (collector.o(emitted, continuation) === suspended) {
                        return suspended
                    }
                    lastValue = value
                }
                val ref: AtomicReference<Any?> = slot.a
                val idle = tn0.d
                val previous = ref.getAndSet(idle)
                // A writer marked the slot pending during the emit, so the loop reads again
                // without waiting.
                if (previous === tn0.e) {
                    continue
                }
                continuation.e = collector
                continuation.f = slot
                continuation.g = job
                continuation.h = lastValue
                continuation.i = null
                continuation.l = 3
                var unit: Any? = Unit
                val waiter = CancellableWaiter(1, continuation.intercepted())
                waiter.initCancellable()
                val waitRef: AtomicReference<Any?> = slot.a
                while (!waitRef.compareAndSet(idle, waiter)) {
                    if (waitRef.get() !== idle) {
                        waiter.resumeValue(unit)
                        break
                    }
                }
                val awaited = waiter.resultOrSuspended()
                if (awaited === suspended) {
                    unit = awaited
                }
                if (unit === suspended) {
                    return suspended
                }
            }
        } catch (e: Throwable) {
            // Releases the slot before rethrowing.
            val resumes: Array<Continuation<Any?>?> = synchronized(this) {
                if (--c == 0) {
                    d = 0
                }
                slot.a.set(null)
                kf.a
            }
            for (waiting in resumes) {
                waiting?.h(Unit)
            }
            throw e
        }
    }

    override fun b(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow<Any?> {
        // For capacity 0 or 1 or -2 with DROP_OLDEST, or for 0 or -3 with SUSPEND, this same
        // instance is returned; any other setting is wrapped in channelFlowOperator.
        if ((capacity >= 0 && capacity < 2 || capacity == -2) && onBufferOverflow == BufferOverflow.DROP_OLDEST ||
            (capacity == 0 || capacity == -3) && onBufferOverflow == BufferOverflow.SUSPEND
        ) {
            return this
        }
        return channelFlowOperator(this, context, capacity, onBufferOverflow)
    }

    /**
     * Makes each new slot when the scan in a() finds an empty entry.
     */
    override fun c(): od0 {
        return od0()
    }

    /**
     * The slot array starts with two entries and is doubled in a() as needed.
     */
    override fun d(): Array<od0?> {
        return arrayOfNulls(2)
    }

    /**
     * Reads the field at offset g through va0.a and maps the null marker back to null.
     */
    fun e(): Any? {
        val nullMarker = SharedUtils.NULL_MARKER
        val value = va0.a.getObjectVolatile(this, g)
        return if (value === nullMarker) null else value
    }

    /**
     * Compare-and-set. A null expected skips the comparison, and an update equal to the current
     * value returns true without writing or notifying. For example, with e = 4, this call sets e
     * to 5 and walks the slots. A second writer arriving meanwhile sees 5, sets 7 and returns. The
     * first walk then finds 7 ≠ 5, re-reads the slots, takes 7 and walks again, and finally sets e
     * to 8.
     */
    fun f(expected: Any?, update: Any?): Boolean {
        var sequence: Int
        var slots: Array<od0?>?
        synchronized(this) {
            val updater = nd0.f
            val current = updater.get(this)
            if (expected != null && !SharedUtils.equalsNullSafe(current, expected)) {
                return false
            }
            if (SharedUtils.equalsNullSafe(current, update)) {
                return true
            }
            updater.set(this, update)
            val version = e
            // An odd version means another caller is already notifying the slots.
            if ((version and 1) != 0) {
                e = version + 2
                return true
            }
            sequence = version + 1
            e = sequence
            slots = b
        }
        while (true) {
            val current = slots
            if (current != null) {
                for (slot in current) {
                    if (slot != null) {
                        val ref: AtomicReference<Any?> = slot.a
                        update@ while (true) {
                            // Slot states: null is free, tn0.e already has an update pending,
                            // tn0.d is idle and gets marked pending, and anything else is a
                            // waiting CancellableWaiter that is set to idle and resumed.
                            val slotState = ref.get() ?: break
                            val pending = tn0.e
                            // A pending slot already guarantees that its collector re-reads, so
                            // nothing more is done.
                            if (slotState === pending) {
                                break
                            }
                            val idle = tn0.d
                            if (slotState === idle) {
                                do {
                                    // If the compare-and-set loses because the slot changed, the
                                    // outer loop re-reads the new state and handles it.
                                    if (ref.compareAndSet(slotState, pending)) {
                                        break@update
                                    }
                                } while (ref.get() === slotState)
                                continue
                            }
                            do {
                                if (ref.compareAndSet(slotState, idle)) {
                                    (slotState as CancellableWaiter).resumeValue(Unit)
                                    break@update
                                }
                            } while (ref.get() === slotState)
                        }
                    }
                }
            }
            synchronized(this) {
                val version = e
                // No writer arrived during the walk. The counter returns to even, which releases
                // notification to the next writer.
                if (version == sequence) {
                    e = sequence + 1
                    return true
                }
                slots = b
                sequence = version
            }
        }
    }

    /**
     * Writes unconditionally through f and never suspends. A null value is stored as the marker.
     */
    override fun o(value: Any?, completion: Continuation<Any?>): Any? {
        f(null, value ?: SharedUtils.NULL_MARKER)
        return Unit
    }

    companion object {
        /**
         * Used for the locked reads and writes of the state field in f and in the collect loop.
         */
        @JvmField
        val f: AtomicReferenceFieldUpdater<nd0, Any> =
            AtomicReferenceFieldUpdater.newUpdater(nd0::class.java, Any::class.java, "_state\$volatile")

        /**
         * Field offset used by e() to read the state through va0.a.
         */
        @JvmField
        val g: Long = va0.a.objectFieldOffset(nd0::class.java.getDeclaredField("_state\$volatile"))
    }
}
