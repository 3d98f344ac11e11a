@file:OptIn(InternalCoroutinesApi::class)
@file:Suppress("UNCHECKED_CAST")

package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.TableInfo
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.concurrent.atomic.AtomicInteger
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest

// The names ContextKt.kt (copied kotlinx, Room and stdlib code) uses, over the real types.

typealias TemporalValue = DateTimeValue
typealias LocalDateValue = DateValue
typealias ZonedDateValue = ZonedInstant
typealias LocalDateTimeValue = FloatingDateTime

/** A table's schema from its columns, foreign keys and (when all could be read) indices. */
fun tableInfo(name: String, columns: Map<String, TableInfo.Column>, foreignKeys: Set<*>, indices: Set<*>?): TableInfo =
    TableInfo(name, columns, foreignKeys as Set<TableInfo.ForeignKey>, indices as Set<TableInfo.Index>?)

val DateValue.date: LocalDate get() = value
val ZonedInstant.dateTime: LocalDateTime get() = LocalDateTime.ofInstant(instant, zone)
val FloatingDateTime.dateTime: LocalDateTime get() = value

/** Collects the flow into collector in the caller's frame, completion being the caller's continuation. */
fun Flow<Any?>.collectInFrame(collector: FlowCollector<Any?>, completion: Continuation<*>): Any? =
    (suspend { collect(collector) }).startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)

/** Closes closeable; a failure to close is added to cause, which is then the one that stands. */
fun closeFinally(closeable: AutoCloseable?, cause: Throwable?) {
    if (closeable == null) return
    if (cause == null) {
        closeable.close()
    } else {
        try {
            closeable.close()
        } catch (closeFailure: Throwable) {
            cause.addSuppressed(closeFailure)
        }
    }
}

/** One row of a foreign_key_list: key id, column position, and the column it maps from and to. */
class ForeignKeyWithSequence(@JvmField val id: Int, @JvmField val sequence: Int, @JvmField val from: String, @JvmField val to: String) : Comparable<ForeignKeyWithSequence> {
    override fun compareTo(other: ForeignKeyWithSequence): Int = if (id != other.id) id.compareTo(other.id) else sequence.compareTo(other.sequence)
}

/** Resumes the waiting continuation once the channel closes. */
class ResumeOnClose(@JvmField val continuation: CancellableWaiter) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        continuation.resumeValue(Unit)
    }
}

/** Emits into downstream, noting in failure an exception the downstream throws. */
class FailureNotingCollector(@JvmField val downstream: FlowCollector<Any?>, @JvmField val failure: Ref.ObjectRef<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        try {
            downstream.emit(value)
        } catch (e: Throwable) {
            failure.element = e
            throw e
        }
    }
}

/** The transform of collectLatest: emits the action's result for each value. */
class CollectLatestTransform(@JvmField val action: (Any?, Any?) -> Any?, completion: Any?, @JvmField val kind: Int) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        collector.emit((action as suspend (Any?) -> Any?).invoke(value))
    }
}

/** A flow sent through a buffer of capacity (overflow deciding a full one's fate) and run in context. */
fun channelFlowOperator(flow: Flow<Any?>, context: CoroutineContext, capacity: Int, overflow: BufferOverflow): Flow<Any?> =
    flow.buffer(capacity, overflow).flowOn(context)

/** transformLatest: transform runs for each value, cancelled by the next one. */
fun channelFlowTransformLatest(transform: suspend (FlowCollector<Any?>, Any?) -> Unit, flow: Flow<Any?>, context: CoroutineContext, capacity: Int, overflow: BufferOverflow): Flow<Any?> =
    flow.transformLatest(transform).buffer(capacity, overflow).flowOn(context)

/** A flow that checks for cancellation before each value. */
interface CancellableFlow

class CancellableFlowImpl(@JvmField val flow: Flow<Any?>) : Flow<Any?>, CancellableFlow {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect {
            currentCoroutineContext()[Job]?.let { job -> if (!job.isActive) throw job.getCancellationException() }
            collector.emit(it)
        }
    }
}

/** combine: the latest value of every flow, as an array, for each change, handed to transform. */
class CombineBlock(completion: Any?, @JvmField val collector: FlowCollector<Any?>, @JvmField val arrayFactory: () -> Any?, @JvmField val transform: (Any?, Any?, Any?) -> Any?, @JvmField val flows: Array<Flow<Any?>>) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, completion: Any?): Any? = (suspend {
        kotlinx.coroutines.flow.combineTransform(*flows) { values: Array<Any?> ->
            (transform as suspend (FlowCollector<Any?>, Array<Any?>) -> Unit).invoke(this, values)
        }.collect(collector)
    }).startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
}

/** The transaction of a suspending Room call: the dispatcher of its thread, and how many blocks use it. */
class TransactionElement(@JvmField val transactionDispatcher: ContinuationInterceptor) : CoroutineContext.Element {
    private val referenceCount = AtomicInteger(0)

    override val key: CoroutineContext.Key<*> get() = KEY

    fun acquire() {
        referenceCount.incrementAndGet()
    }

    fun release() {
        if (referenceCount.decrementAndGet() < 0) {
            throw IllegalStateException("Transaction was never started or was already released.")
        }
    }

    companion object {
        @JvmField
        val KEY = object : CoroutineContext.Key<TransactionElement> {}
    }
}

/** Runs block in the transaction of the context's TransactionElement, holding it while block runs. As a suspend lambda: (scope, continuation). */
class TransactionScopeBlock(@JvmField val block: (Any?) -> Any?, completion: Any?, @JvmField val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? =
        (suspend { run() }).startCoroutineUninterceptedOrReturn(second as Continuation<Any?>)

    private suspend fun run(): Any? {
        val transaction = currentCoroutineContext()[TransactionElement.KEY]!!
        transaction.acquire()
        try {
            return (block as suspend () -> Any?).invoke()
        } finally {
            transaction.release()
        }
    }
}

/** withTransaction's body: block between beginTransaction and endTransaction, committed when it returns. */
class WithTransactionBody(@JvmField val database: RoomDatabase, @JvmField val block: (Any?) -> Any?, completion: Any?, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? = (suspend {
        database.beginTransaction()
        try {
            val result = (block as suspend () -> Any?).invoke()
            database.setTransactionSuccessful()
            result
        } finally {
            database.endTransaction()
        }
    }).startCoroutineUninterceptedOrReturn(argument as Continuation<Any?>)
}

/**
 * Run on the transaction thread: blocks it for the transaction, running block there with that
 * thread as dispatcher, and resumes the caller with the result.
 */
class TransactionThreadRunner(@JvmField val continuation: CancellableWaiter, @JvmField val database: RoomDatabase, @JvmField val block: TransactionScopeBlock) : Runnable {
    override fun run() {
        try {
            kotlinx.coroutines.runBlocking(continuation.context.minusKey(ContinuationInterceptor)) {
                val dispatcher = currentCoroutineContext()[ContinuationInterceptor]!!
                val context = dispatcher + TransactionElement(dispatcher)
                continuation.resumeValue(kotlinx.coroutines.withContext(context + ThreadLocalContextElement(context, database.suspendingTransactionId), block as suspend CoroutineScope.() -> Any?))
            }
        } catch (e: Throwable) {
            continuation.resumeFailure(e)
        }
    }
}

/** A thread-local value of a coroutine: set while it runs on a thread, the old one put back after. */
class ThreadLocalContextElement(@JvmField val value: Any?, threadLocal: ThreadLocal<*>) : ThreadContextElement<Any?> {
    @JvmField
    val threadLocal: ThreadLocal<Any?> = threadLocal as ThreadLocal<Any?>

    override val key: CoroutineContext.Key<*> = Key(threadLocal)

    override fun updateThreadContext(context: CoroutineContext): Any? {
        val old = threadLocal.get()
        threadLocal.set(value)
        return old
    }

    override fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
        threadLocal.set(oldState)
    }

    data class Key(val threadLocal: ThreadLocal<*>) : CoroutineContext.Key<ThreadLocalContextElement>
}

/** The thread-local values a context replaced: one slot for each of its ThreadLocalContextElement elements. */
class ThreadState(count: Int, @JvmField val context: CoroutineContext) {
    @JvmField
    val values = arrayOfNulls<Any?>(count)

    @JvmField
    val elements: Array<ThreadLocalContextElement> = arrayOfNulls<ThreadLocalContextElement>(count) as Array<ThreadLocalContextElement>

    private var size = 0

    fun append(element: ThreadLocalContextElement, value: Any?) {
        values[size] = value
        elements[size++] = element
    }
}

/** Whether Room runs the database in compatibility mode (the SupportSQLite API). */
fun RoomDatabase.inCompatibilityMode(): Boolean = RoomSchemaReader.inCompatibilityMode(this)
