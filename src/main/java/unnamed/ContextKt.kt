@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import java.io.File
import java.io.Serializable
import java.security.MessageDigest
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.Job
import kotlin.time.toTimeUnit
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.TableInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.channels.ProducerScope
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import kotlin.time.DurationUnit
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.internal.FusibleFlow

/**
 * Lowercase hex digits indexed by nibble value 0 to 15, so index 10 gives 'a' and index 15 gives
 * 'f'.
 */
@JvmField
val HEX_DIGITS = charArrayOf(
    '0',
    '1',
    '2',
    '3',
    '4',
    '5',
    '6',
    '7',
    '8',
    '9',
    'a',
    'b',
    'c',
    'd',
    'e',
    'f'
)
@JvmField
val NO_OWNER = Symbol("NO_OWNER")
/**
 * Returned by updateThreadContext when the context holds no thread elements; restoreThreadContext
 * checks for it by identity and then does nothing.
 */
@JvmField
val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")
/**
 * Fold step that getCurrentValue starts from 0; updateThreadContext reads the folded result as 0,
 * an Int, or a single ThreadLocalContextElement.
 */
@JvmField
val COUNT_ALL = ContextFoldStep(6)
/**
 * Fold step that restoreThreadContext starts from null; its result is cast to
 * ThreadLocalContextElement.
 */
@JvmField
val FIND_ONE = ContextFoldStep(7)
/**
 * Fold step that updateThreadContext starts from a new ThreadState.
 */
@JvmField
val UPDATE_STATE = ContextFoldStep(8)

/**
 * Wraps lm1 in a WithTransactionBody bound to h and passes it to runInTransaction, so the result
 * is the block's value or the suspension marker.
 */
fun withTransaction(h: RoomDatabase, lm1: (Any?) -> Any?, yc1: Continuation<Any?>): Any? {
    val transactionBlockWrapper = WithTransactionBody(h, lm1, null, 1)
    return runInTransaction(h, transactionBlockWrapper, yc1)
}

/**
 * When the caller's context already holds a TransactionElement with a dispatcher, the block is
 * switched onto that dispatcher. Otherwise a thread is taken from the database's transaction
 * executor, and a TransactionThreadRunner there resumes the waiter.
 */
fun runInTransaction(h: RoomDatabase, lm1: (Any?) -> Any?, yc1: Continuation<Any?>): Any? {
    val transactionBlockWrapper = TransactionScopeBlock(lm1, null, 10)
    val transactionElement = yc1.context[TransactionElement.KEY]
    val dispatcher: ContinuationInterceptor? = if (transactionElement != null) transactionElement.transactionDispatcher else null
    if (dispatcher != null) {
        return SharedUtils.withContextCall(
            dispatcher,
            transactionBlockWrapper,
            yc1
        )
    }
    // The waiter wraps the intercepted continuation, so the executor thread resumes it through the
    // caller's dispatcher.
    val cancellableContinuation =
        CancellableWaiter(
            1,
            yc1.intercepted()
        )
    // initCancellable runs before the runnable is submitted, so the waiter is ready before the
    // executor thread can resume it.
    cancellableContinuation.initCancellable()
    try {
        val executor = h.transactionExecutor
        // A missing executor ends in an exception either way, and nothing is submitted.
        if (executor == null) {
            SharedUtils.throwNotInitialized("internalTransactionExecutor")
            throw NullPointerException()
        } else {
            executor.execute(TransactionThreadRunner(cancellableContinuation, h, transactionBlockWrapper))
        }
    } catch (e: RejectedExecutionException) {
        // A rejected task becomes an IllegalStateException delivered through the waiter, so the
        // caller gets a failure instead of waiting forever.
        cancellableContinuation.resumeFailure(
            IllegalStateException(
                "Unable to acquire a thread to perform the database transaction.",
                e
            )
        )
    }
    return cancellableContinuation.resultOrSuspended()
}

/**
 * Encodes a date value as a tagged list. A LocalDateValue gives "DATE" and the ISO local date. A
 * ZonedDateValue gives three items: "ZONED", dateTime.toString() and a zone id. A
 * LocalDateTimeValue gives "FLOATING" and the ISO local date-time. Any other subtype reports
 * noWhenBranch and yields null.
 */
fun serializeDateTime(gm: TemporalValue): List<*>? {
    if (gm is LocalDateValue) {
        val arrayOfNulls: Array<String?> = arrayOfNulls(2)
        arrayOfNulls[0] = "DATE"
        arrayOfNulls[1] = gm.date.format(DateTimeFormatter.ISO_LOCAL_DATE)
        return arrayOfNulls.asList()
    } else if (gm is ZonedDateValue) {
        val value: String = gm.dateTime.toString()
        val b: ZoneId = gm.zone
        val zoneId: String
        // Zones that normalize to the zero offset, such as ZoneOffset.UTC or the region "Etc/UTC",
        // are all written as "UTC", so they serialize the same way.
        if (b.normalized() == ZoneOffset.UTC) {
            zoneId = "UTC"
        } else {
            zoneId = b.id
        }
        return arrayOf("ZONED", value, zoneId).asList()
    } else if (gm !is LocalDateTimeValue) {
        Logger3.noWhenBranch()
        return null
    } else {
        val arrayOfNulls: Array<String?> = arrayOfNulls(2)
        arrayOfNulls[0] = "FLOATING"
        arrayOfNulls[1] = gm.dateTime.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
        return arrayOfNulls.asList()
    }
}

// Returns the numeric value of a hexadecimal digit in either case.
fun hexDigitValue(c: Char): Int {
    // Digits '0' to '9' (':' follows '9'), so '7' (55) minus 48 gives 7.
    if ('0' <= c && c < ':') {
        return c.code - 48
    }
    // Lowercase 'a' is 97, so 97 minus 87 gives 10 and 'f' gives 15.
    if ('a' <= c && c < 'g') {
        return c.code - 87
    }
    // Anything outside the three ranges throws; uppercase 'F' (70) minus 55 gives 15.
    if ('A' > c || c >= 'G') {
        throw IllegalArgumentException("Unexpected hex digit: " + c)
    }
    return c.code - 55
}

/**
 * Flattens one level, keeping order: ["x", null, ["y", null]] becomes ["x", null, "y", null]. A
 * nested element that is neither null nor a String, including a deeper list, throws
 * IllegalStateException, as does any other top-level type.
 */
fun canonicalizeFields(list: MutableList<Any?>): ArrayList<Any?> {
    val arrayList = ArrayList<Any?>()
    for (next in list) {
        val f: List<Any?>
        if (next == null) {
            f = listOf(null)
        } else if (next is List<*>) {
            // The size only sets the initial capacity; the loop adds every element.
            val arrayList2 = ArrayList<Any?>(CollectionOps.sizeOrDefault(next))
            val it = next.iterator()
            while (it.hasNext()) {
                val next2 = it.next()
                arrayList2.add(
                    when (next2) {
                        null -> null
                        is String -> next2
                        else -> throw IllegalStateException("Unsupported nested canonical field type: " + next2.javaClass.name)
                    }
                )
            }
            f = arrayList2
        } else if (next !is String) {
            throw IllegalStateException("Unsupported canonical field type: " + next.javaClass.name)
        } else {
            f = listOf(next)
        }
        arrayList.addAll(f)
    }
    return arrayList
}

/**
 * CRLF is replaced before lone CR; the other order would turn "\r\n" into "\n\n". For example,
 * "a\r\nb\rc" becomes "a\nb\nc".
 */
fun normalizeNewlines(str: String): String {
    return str.replace("\r\n", "\n").replace('\r', '\n')
}

suspend fun awaitClose2(m: ProducerScope<Any?>, e: () -> Any?): Any? {
    val c = coroutineContext
    // Only the producer coroutine whose Job element is m may wait here.
    if (c[Job] !== m) {
        Logger3.illegalState("awaitClose() can only be invoked from the producer context")
        return null
    }
    try {
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            val cancellableContinuation = CancellableWaiter(
                1,
                continuation.intercepted())
            cancellableContinuation.initCancellable()
            // ResumeOnClose is registered on the channel, so closing the channel resumes the
            // waiter and ends the suspension.
            val handler = ResumeOnClose(cancellableContinuation)
            m.channel.invokeOnClose(handler)
            cancellableContinuation.resultOrSuspended()
        }
    } catch (th: Throwable) {
        // e() runs on normal completion and on every exception, including cancellation.
        e()
        throw th
    }
    e()
    // Unit is returned only after e() has run on the normal path.
    return Unit
}

/**
 * A non-negative i becomes that capacity with SUSPEND, and -2 is passed through as the capacity
 * with SUSPEND. -1 becomes capacity 0 with DROP_OLDEST, so buffer(f, -1) keeps only the latest
 * value. Any other negative value is rejected with null.
 */
fun buffer(jk1: Flow<Any?>, i: Int): Flow<Any?>? {
    val overflow: BufferOverflow
    val capacity: Int
    if (!(i >= 0 || i == -2 || i == -1)) {
        Logger3.illegalArgument("Buffer size should be non-negative, BUFFERED, or CONFLATED, but was " + i)
        return null
    }
    if (i != -1) {
        overflow = BufferOverflow.SUSPEND
        capacity = i
    } else {
        overflow = BufferOverflow.DROP_OLDEST
        capacity = 0
    }
    // A FusibleFlow merges the new capacity and overflow into its own channel instead of adding
    // another channel stage.
    if (jk1 is FusibleFlow<Any?>) {
        return jk1.fuse(EmptyCoroutineContext, capacity, overflow)
    }
    return channelFlowOperator(jk1, EmptyCoroutineContext, capacity, overflow)
}

/**
 * Collects wk1 into kk1 through a FailureNotingCollector that shares m. Null means collection
 * finished without an exception. Otherwise the outcome depends on whether the exception matches
 * m.element or the job's cancellation.
 */
suspend fun collectSafely(wk1: Flow<Any?>, kk1: FlowCollector<Any?>): Serializable? {
    val m = Ref.ObjectRef<Any?>()
    try {
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            val rh1 = FailureNotingCollector(kk1, m)
            wk1.collectInFrame(rh1, continuation)
        }
    } catch (e: Throwable) {
        // m.element, filled through the FailureNotingCollector, is compared with e. When they are
        // equal, e is rethrown unchanged.
        val b = m.element as Throwable?
        if (b == null || b != e) {
            val nr1 = coroutineContext[Job]
            val e2: CancellationException? =
                if (nr1 != null && nr1.isCancelled) nr1.getCancellationException() else null
            // An exception equal to the job's own cancellation exception is rethrown as is.
            if (e2 == null || e2 != e) {
                if (b == null) {
                    // An exception with nothing recorded in m and not from the job's cancellation
                    // is returned as the value instead of thrown.
                    return e
                }
                // If both exist and e is a cancellation, the failure recorded in m is the one
                // thrown; addSuppressed receives both either way.
                if (e is CancellationException) {
                    b.addSuppressed(e)
                    throw b
                }
                e.addSuppressed(b)
                throw e
            }
        }
        throw e
    }
    return null
}

/**
 * Builds a latest-value channel flow over pm1 with capacity -2 and SUSPEND. buffer(…, 0) then sets
 * the capacity to 0. The collector ignores every value, so only pm1's side effects matter.
 */
fun collectFirst(jk1: Flow<Any?>, pm1: (Any?, Any?) -> Any?, nf: CoroutineLambda): Any? {
    val suspendInvoker = CollectLatestTransform(pm1, null, 0)
    val actionZeroOffset =
        channelFlowTransformLatest(suspendInvoker, jk1, EmptyCoroutineContext, -2, BufferOverflow.SUSPEND)
    var v =
        buffer(actionZeroOffset, 0)!!.collectInFrame(FlowCollector {}, nf)
    // Every result other than the suspension marker is reported as Unit.
    if (v !== COROUTINE_SUSPENDED) {
        v = Unit
    }
    return if (v === COROUTINE_SUSPENDED) v else Unit
}

/**
 * CombineBlock over the flows in jks runs inside a FlowCoroutine that shares yc1's context.
 * runChannelTask starts it in the current thread with z set to true.
 */
fun runProducer(yc1: Continuation<Any?>, kk1: FlowCollector<Any?>, am1: () -> Any?, qm1: (Any?, Any?, Any?) -> Any?, jks: Array<Flow<Any?>>): Any? {
    val g = CombineBlock(null, kk1, am1, qm1, jks)
    val lk1 = FlowCoroutine(yc1, yc1.context)
    val o = runChannelTask(lk1, true, lk1, g)
    return if (o === COROUTINE_SUSPENDED) o else Unit
}

fun withTransactionIfOpen(h: RoomDatabase, lm1: (Any?) -> Any?, yc1: Continuation<Any?>): Any? {
    // When h.inCompatibilityMode(), h.isOpenInternal and h.inTransaction() all hold, or when the
    // context has no TransactionElement, the block runs directly without a transaction.
    if (h.inCompatibilityMode() && h.isOpenInternal && h.inTransaction()) {
        return lm1(yc1)
    }
    val findElement = yc1.context[TransactionElement.KEY]
    return if (findElement == null) {
        lm1(yc1)
    } else runInTransaction(h, lm1, yc1)
}

/**
 * Returns false when listFiles yields null. Otherwise every child is processed, and the result is
 * true only if every child returned true.
 */
fun deleteRecursively(file: File): Boolean {
    if (file.isDirectory) {
        val listFiles = file.listFiles() ?: return false
        var z2 = true
        for (file2 in listFiles) {
            // The recursive call is evaluated before z2, so one failed child does not stop later
            // children from being processed.
            z2 = if (deleteRecursively(file2) && z2) true else false
        }
        return z2
    } else {
        file.delete()
        return true
    }
}

fun toSharedOrSelf(jk1: Flow<Any?>): Flow<Any?> {
    // A CancellableFlow or a CancellableFlowImpl is returned as is, so a CancellableFlowImpl is
    // never wrapped twice.
    if (jk1 is CancellableFlow) {
        return jk1
    } else {
        if (jk1 is CancellableFlowImpl) {
            return jk1
        }
        return CancellableFlowImpl(jk1)
    }
}

// Packs a millisecond value: shifted left by one with the low bit set.
fun encodeLongValue(j: Long): Long {
    // Sets the low bit to mark the millisecond form: j = 5 gives 11. durationOfMillis leaves that
    // bit clear for nanoseconds.
    return (j shl 1) + 1L
}

/**
 * Lookup in a context made of one element: the element itself if its key matches cd1, else null.
 */
fun findElement(
    bd1: CoroutineContext.Element,
    cd1: CoroutineContext.Key<*>
): CoroutineContext.Element? {
    return if (bd1.key == cd1) bd1 else null
}

/**
 * Removing the element's own key leaves the empty context; any other key leaves bd1 unchanged.
 */
fun minusKey(bd1: CoroutineContext.Element, cd1: CoroutineContext.Key<*>): CoroutineContext {
    return if (bd1.key == cd1) EmptyCoroutineContext else bd1
}

/**
 * Otherwise dd1 is folded starting from bd1 with ContextFoldStep(1).
 */
fun foldContext(
    bd1: CoroutineContext.Element,
    dd1: CoroutineContext
): CoroutineContext {
    // Folding into the empty context yields bd1 alone.
    return if (dd1 === EmptyCoroutineContext) bd1 else dd1.fold(bd1, ContextFoldStep(1)) as CoroutineContext
}

fun readTableInfo(ja: SQLiteConnection, s: String): TableInfo {
    val columnCursor = ja.prepare("PRAGMA table_info(`" + s + "`)")
    val columns = try {
        // A table with no rows in table_info gets an empty column map.
        if (!columnCursor.step()) {
            emptyMap()
        } else {
            val nameColumn = getColumnIndexOrThrow(columnCursor, "name")
            val typeColumn = getColumnIndexOrThrow(columnCursor, "type")
            val notNullColumn = getColumnIndexOrThrow(columnCursor, "notnull")
            val primaryKeyColumn = getColumnIndexOrThrow(columnCursor, "pk")
            val defaultValueColumn = getColumnIndexOrThrow(columnCursor, "dflt_value")
            val columnMap = LinkedHashMap<String, TableInfo.Column>()
            do {
                val name = columnCursor.getText(nameColumn)
                val type = columnCursor.getText(typeColumn)
                // notnull is stored as an integer, so any nonzero value means NOT NULL. pk is 0
                // for columns outside the primary key and 1, 2 and so on for their position in it.
                val notNull = columnCursor.getLong(notNullColumn) != 0L
                val primaryKeyPosition = columnCursor.getLong(primaryKeyColumn).toInt()
                val defaultValue: String? =
                    if (columnCursor.isNull(defaultValueColumn)) null else columnCursor.getText(defaultValueColumn)
                columnMap.put(
                    name,
                    TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, 2)
                )
            } while (columnCursor.step())
            columnMap
        }
    } catch (e: Throwable) {
        closeFinally(columnCursor, e)
        throw e
    }
    closeFinally(columnCursor, null)

    val foreignKeyCursor = ja.prepare("PRAGMA foreign_key_list(`" + s + "`)")
    val foreignKeys = try {
        val idColumn = getColumnIndexOrThrow(foreignKeyCursor, "id")
        val seqColumn = getColumnIndexOrThrow(foreignKeyCursor, "seq")
        val tableColumn = getColumnIndexOrThrow(foreignKeyCursor, "table")
        val onDeleteColumn = getColumnIndexOrThrow(foreignKeyCursor, "on_delete")
        val onUpdateColumn = getColumnIndexOrThrow(foreignKeyCursor, "on_update")
        val references = RoomSchemaReader.readForeignKeyFieldMappings(foreignKeyCursor)
        // readForeignKeyFieldMappings has already read every row, so the cursor is rewound before
        // the main pass.
        foreignKeyCursor.reset()
        val foreignKeySet = LinkedHashSet<Any?>()
        while (foreignKeyCursor.step()) {
            // A composite foreign key has one row per column, so only seq 0 rows create a
            // ForeignKey. Its columns come from every reference with the same id: id 0 with seq 0
            // and 1 gives one key with two from/to pairs.
            if (foreignKeyCursor.getLong(seqColumn) != 0L) continue
            val id = foreignKeyCursor.getLong(idColumn).toInt()
            val fromColumns = ArrayList<String>()
            val toColumns = ArrayList<String>()
            val matching = ArrayList<ForeignKeyWithSequence>()
            for (element in references) {
                val reference = element as ForeignKeyWithSequence
                if (reference.id == id) {
                    matching.add(reference)
                }
            }

            for (reference in matching) {
                fromColumns.add(reference.from)
                toColumns.add(reference.to)
            }

            foreignKeySet.add(
                TableInfo.ForeignKey(
                    foreignKeyCursor.getText(tableColumn), foreignKeyCursor.getText(onDeleteColumn),
                    foreignKeyCursor.getText(onUpdateColumn), fromColumns, toColumns
                )
            )
        }
        foreignKeySet
    } catch (e: Throwable) {
        closeFinally(foreignKeyCursor, e)
        throw e
    }
    closeFinally(foreignKeyCursor, null)

    val indexCursor = ja.prepare("PRAGMA index_list(`" + s + "`)")
    val indices = try {
        val nameColumn = getColumnIndexOrThrow(indexCursor, "name")
        val originColumn = getColumnIndexOrThrow(indexCursor, "origin")
        val uniqueColumn = getColumnIndexOrThrow(indexCursor, "unique")
        // If any of the three columns is missing, indices becomes null.
        if (nameColumn == -1 || originColumn == -1 || uniqueColumn == -1) {
            null
        } else run collectIndices@{
            val indexSet = LinkedHashSet<Any?>()
            while (indexCursor.step()) {
                // Only indices from CREATE INDEX (origin "c") are collected. Missing columns, or
                // any index that readIndex cannot read, make the whole result null.
                if ("c" != indexCursor.getText(originColumn)) continue
                val index =
                    RoomSchemaReader.readIndex(ja, indexCursor.getText(nameColumn), indexCursor.getLong(uniqueColumn) == 1L)
                        ?: return@collectIndices null
                indexSet.add(index)
            }
            indexSet
        }
    } catch (e: Throwable) {
        closeFinally(indexCursor, e)
        throw e
    }
    closeFinally(indexCursor, null)

    // Columns keep table_info order through the LinkedHashMap; indices is null when it could not
    // be read.
    return tableInfo(s, columns, foreignKeys, indices)
}

// Puts back the thread-local values saved by updateThreadContext, last element first.
fun restoreThreadContext(dd1: CoroutineContext, o: Any?) {
    if (o === NO_THREAD_ELEMENTS) {
        return
    }
    // A ThreadState restores each saved value in reverse order of the elements.
    if (o is ThreadState) {
        val elements = o.elements
        for (i in elements.size - 1 downTo 0) {
            val element = elements[i]
            element.threadLocal.set(o.values[i])
        }
        return
    }
    // A single element was saved on its own: FIND_ONE locates it, and o is its previous value.
    val element = dd1.fold(null, FIND_ONE) as ThreadLocalContextElement
    element.threadLocal.set(o)
}

fun runChannelTask(gb1: ScopedCoroutine, z: Boolean, gb2: ScopedCoroutine, pm1: (Any?, Any?) -> Any?): Any? {
    // Runs pm1 in this thread as gb1's body: its result, or the marker while it (or a child)
    // is pending. When z is false, a timeout of gb1 itself gives the block's own result.
    return CoroutineIntrinsics.startUndispatchedOrReturn(gb1, z, gb2, pm1)
}

/**
 * Folds the context from 0 with COUNT_ALL; updateThreadContext reads 0 as "no thread elements".
 */
fun getCurrentValue(dd1: CoroutineContext): Any {
    return dd1.fold(0, COUNT_ALL) as Any
}

// Values that fit in nanoseconds are stored shifted left with a clear low bit;
// larger ones fall back to clamped milliseconds.
fun durationOfMillis(j: Long, fi1: DurationUnit): Long {
    // The nanosecond bound is converted into the caller's unit, so the range check below compares
    // in that unit.
    val b: TimeUnit = fi1.toTimeUnit()
    val unit = TimeUnit.NANOSECONDS
    val nanos = b.convert(4611686018426999999L, unit)
    if (-nanos <= j && j <= nanos) {
        // In range, the value is stored as nanoseconds shifted left with the low bit 0: 3 in
        // MILLISECONDS gives 3 000 000 ns, stored as 6 000 000.
        val shifted = unit.convert(j, b) shl 1
        return shifted
    }
    // Out of range, the value is converted to milliseconds, clamped, and given a low bit of 1 by
    // encodeLongValue.
    return encodeLongValue(
        TimeUnit.MILLISECONDS.convert(j, b).coerceIn(-4611686018427387903L, 4611686018427387903L)
    )
}

/**
 * A non-null o is used as the precomputed fold result; null recomputes it with getCurrentValue.
 * The returned value must be passed to restoreThreadContext with the same context.
 */
fun updateThreadContext(dd1: CoroutineContext, o: Any?): Any? {
    val value = o ?: getCurrentValue(dd1)
    if (value === 0) {
        return NO_THREAD_ELEMENTS
    }
    // An Int is an element count: all elements are saved together into one ThreadState. A single
    // ThreadLocalContextElement instead returns its previous value directly.
    if (value is Int) {
        return dd1.fold(ThreadState(value, dd1), UPDATE_STATE)
    }
    // A single element installs its own value and returns the thread's previous value, so
    // restoreThreadContext can put it back.
    val element = value as ThreadLocalContextElement
    val previous = element.threadLocal.get()
    element.threadLocal.set(element.value)
    return previous
}
