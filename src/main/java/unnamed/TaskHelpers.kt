/*
 * Helpers for task sync: building content rows, reading bounded system properties, closing
 * resources, parsing cookie-style dates, small list factories, coroutine resumption, and database
 * queries that group or filter tasks by the selected collections. The date parser calls
 * findTokenEnd repeatedly to walk from one token to the next, and fills each date field from the
 * first token that matches it. getLongProperty is the shared base for getIntProperty. The two
 * query helpers run a DAO query through DatabaseCalls.performSuspending and then filter the
 * results in memory against SelectedCollections.
 */
package unnamed

import android.content.ContentValues
import android.content.res.TypedArray
import de.obbevan.supernotecaldav.state.AppDatabase
import java.io.EOFException
import java.io.Serializable
import java.security.MessageDigest
import java.time.Instant
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.GregorianCalendar
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor

object TaskHelpers {

    var currentEngine: CalDavSyncEngine? = null

    val defaultEngine = CalDavSyncEngine(null, null, null, 3)

    // Columns of the task list table.
    val TASK_LIST_COLUMNS = arrayOf("taskListId", "title", "deleted", "hasSync")

    val TASK_LIST_KEY_COLUMNS = arrayOf("taskListId")

    /**
     * The ContentValues is sized to the number of pairs. Each pair's first element is cast to
     * String, so a non-String key throws ClassCastException.
     */
    fun buildResultRow(vararg entries: ContentPair): ContentValues {
        val row = ContentValues(entries.size)
        entries.forEach { ContentValuesWriter.put(row, it.first as String, it.second) }
        return row
    }

    fun protocolNames(protocols: List<p40>): ArrayList<String> {
        // HTTP_1_0 is dropped and the other protocols keep their input order.
        val filtered = protocols.filter { it != p40.HTTP_1_0 }
        return filtered.mapTo(ArrayList(filtered.size)) { it.protocolName }
    }

    // Each name is written as a length byte followed by its text.
    @Throws(EOFException::class)
    fun encodeStrings(protocols: List<p40>): ByteArray {
        val buffer = h4()
        for (item in protocolNames(protocols)) {
            buffer.appendByte(item.length)
            buffer.appendText(item)
        }
        return buffer.readBytes(buffer.byteCount)
    }

    /**
     * If a cause is already in flight, a failure while closing is attached to it as suppressed and
     * is not thrown. Without a cause, the action depends on the runtime type of source, and an
     * unsupported type throws IllegalArgumentException.
     */
    inline fun closeResource(source: Releasable?, cause: Throwable?) {
        when {
            source == null -> {
            }
            cause != null -> {
                try {
                    HashUtils.close(source)
                } catch (closeException: Throwable) {
                    Checks.addSuppressed(cause, closeException)
                }
            }
            source is AutoCloseable -> {
                source.close()
            }
            source is ExecutorService -> {
                val service = source
                // The common pool is never shut down, and an already terminated service needs no
                // work.
                if (service === ForkJoinPool.commonPool()) return
                if (service.isTerminated) return
                service.shutdown()
                var interrupted = false
                // The loop waits one day at a time until the service terminates. The first
                // interrupt escalates to shutdownNow, and later interrupts just keep waiting. The
                // thread's interrupt flag is set again after the loop, so the interruption is not
                // lost.
                while (true) {
                    try {
                        if (service.awaitTermination(1, TimeUnit.DAYS)) {
                            break
                        }
                    } catch (e: InterruptedException) {
                        if (!interrupted) {
                            service.shutdownNow()
                            interrupted = true
                        }
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
            }
            source is TypedArray -> {
                source.recycle()
            }
            else -> {
                throw IllegalArgumentException()
            }
        }
    }

    /**
     * A missing property, or one blocked by a SecurityException, yields default. A value that does
     * not parse as a Long fails through error(), and a value outside min..max fails the check().
     * Both failures throw IllegalStateException. For example, with min 1, "0" fails the range
     * check and "abc" fails parsing.
     */
    fun getLongProperty(key: String, default: Long, min: Long, max: Long): Long {
        val property = try {
            System.getProperty(key)
        } catch (e: SecurityException) {
            null
        } ?: return default

        return NumberParser.toLongOrNull(property)
            ?.also { value ->
                check(min <= value && value <= max) {
                    "System property '$key' should be in range $min..$max, but is '$value'"
                }
            }
            ?: error("System property '$key' has unrecognized value '$property'")
    }

    // Bit 8 of flags selects Int.MAX_VALUE as the upper bound.
    fun getIntProperty(key: String, default: Int, flags: Int): Int {
        // The lower bound is always 1. For example, flags 8 allows up to Int.MAX_VALUE, while
        // flags 0 caps the value at 2097150.
        val max = if ((flags and 8) != 0) Int.MAX_VALUE.toLong() else 2097150L
        return getLongProperty(key, default.toLong(), 1, max).toInt()
    }

    fun <T> newList(): MutableResultList<T> = MutableResultList(10)

    /**
     * The list must already be a MutableResultList, or the cast throws. It is marked read-only,
     * and an empty builder is replaced by the shared EMPTY instance.
     */
    fun toImmutableList(list: List<*>): MutableResultList<*> {
        val builder = list as MutableResultList<*>
        builder.ensureMutable()
        builder.isReadOnly = true
        return if (builder.length > 0) builder else MutableResultList.EMPTY
    }

    @JvmStatic
    fun throwUnsupported(): Nothing {
        throw ParseException()
    }

    // Finds the next date character, or with inverse set the next delimiter.
    fun findTokenEnd(input: String, startIndex: Int, endIndex: Int, inverse: Boolean): Int {
        var index = startIndex
        while (index < endIndex) {
            val ch = input[index]
            // A delimiter is a printable ASCII character or a tab that is not a digit, letter or
            // colon. Other control characters and non-ASCII characters count as token characters.
            // For example, in "Wed, 09", scanning from 1 with inverse set stops at 3, the comma.
            val isDelimiter = (ch >= '\u0020' || ch == '\t') &&
                ch < '\u007f' &&
                !(ch in '0'..'9') &&
                !(ch in 'a'..'z') &&
                !(ch in 'A'..'Z') &&
                ch != ':'
            if (isDelimiter == inverse) break
            index++
        }
        return index
    }

    /**
     * Only the first length characters of value are scanned. Each field is taken from the first
     * token that fully matches its pattern, with patterns tried in the order time, day, month,
     * year. Later tokens that match an already filled field fall through to the next pattern.
     */
    fun parseHttpDate(length: Int, value: String): Long {
        var seconds = -1
        var minutes = -1
        var hours = -1
        var dayOfMonth = -1
        var month = -1
        var year = -1
        val matcher = CookieDatePatterns.TIME_PATTERN.matcher(value)
        var tokenStart = findTokenEnd(value, 0, length, false)
        while (tokenStart < length) {
            val tokenEnd = findTokenEnd(value, tokenStart + 1, length, true)
            // The matcher is limited to the current token, so matches() needs the whole token to
            // fit the pattern.
            matcher.region(tokenStart, tokenEnd)
            when {
                hours == -1 && matcher.usePattern(CookieDatePatterns.TIME_PATTERN).matches() -> {
                    hours = matcher.group(1).toInt()
                    minutes = matcher.group(2).toInt()
                    seconds = matcher.group(3).toInt()
                }
                dayOfMonth == -1 && matcher.usePattern(CookieDatePatterns.DAY_OF_MONTH_PATTERN).matches() -> {
                    dayOfMonth = matcher.group(1).toInt()
                }
                month == -1 && matcher.usePattern(CookieDatePatterns.MONTH_PATTERN).matches() -> {
                    val monthName = matcher.group(1).lowercase(Locale.US)
                    month = CookieDatePatterns.MONTH_PATTERN.pattern().indexOf(monthName) / 4
                }
                year == -1 && matcher.usePattern(CookieDatePatterns.YEAR_PATTERN).matches() -> {
                    year = matcher.group(1).toInt()
                }
            }
            tokenStart = findTokenEnd(value, tokenEnd + 1, length, false)
        }
        // Two-digit years are widened: 70..99 becomes 1970..1999 and 0..69 becomes 2000..2069. A
        // year already moved to 1970..1999 is outside 0..69, so the second check never adds to it
        // again.
        if (year in 70..99) {
            year += 1900
        }
        if (year in 0..69) {
            year += 2000
        }

        // Each field is range-checked. A field that never matched is still -1 and fails its check,
        // and 0 is returned if the Logger3 call returns.
        if (!(year >= 1601)) {
            Logger3.illegalArgument("Failed requirement.")
            return 0L
        }
        if (!(month != -1)) {
            Logger3.illegalArgument("Failed requirement.")
            return 0L
        }
        if (!(dayOfMonth in 1..31)) {
            Logger3.illegalArgument("Failed requirement.")
            return 0L
        }
        if (!(hours in 0..23)) {
            Logger3.illegalArgument("Failed requirement.")
            return 0L
        }
        if (!(minutes in 0..59)) {
            Logger3.illegalArgument("Failed requirement.")
            return 0L
        }
        if (!(seconds in 0..59)) {
            Logger3.illegalArgument("Failed requirement.")
            return 0L
        }

        val calendar = GregorianCalendar(HttpDefaults.UTC)
        // With leniency off, a date that passes the range checks but does not exist, such as day
        // 31 in a 30-day month, makes timeInMillis throw instead of rolling over.
        calendar.isLenient = false
        calendar.set(1, year)
        // Calendar months are zero-based, so the parsed month is reduced by one before it is set.
        calendar.set(2, month - 1)
        calendar.set(5, dayOfMonth)
        calendar.set(11, hours)
        calendar.set(12, minutes)
        calendar.set(13, seconds)
        calendar.set(14, 0)
        return calendar.timeInMillis
    }

    fun isDalvikVm(): Boolean = "Dalvik" == System.getProperty("java.vm.name")

    /**
     * Zero elements give the shared empty list from this object's listOf, one element gives a
     * singleton, and larger lists are returned unchanged.
     */
    fun simplifyList(values: List<Any>): List<Any> = when (values.size) {
        0 -> listOf()
        1 -> singletonList(values[0])
        else -> values
    }

    fun arrayListOf(vararg values: Any): ArrayList<Any> {
        return if (values.isNotEmpty()) ArrayList(ArrayCollection(values, true)) else ArrayList()
    }

    fun listOfNonNull(vararg values: Any?): ArrayList<Any?> = values.filterNotNullTo(ArrayList())

    fun listOf(vararg values: Any): List<Any> {
        // Arrays.asList returns a fixed-size view backed by the argument array.
        return if (values.isNotEmpty()) Arrays.asList(*values) else EmptyItemList.INSTANCE
    }

    fun singletonList(value: Any): List<Any> = Collections.singletonList(value)

    suspend fun runSuspendingQuery(database: QuerySource, sql: String) {
        database.execute(sql, IndexedLambda(21))
    }

    fun asFlow(context: CoroutineContext, block: FoldOperation<Any, Any>): FlowSource {
        return Closer.wrapFlow(ChannelFlowSource(context, od.DEFAULT, block))
    }

    fun asCoroutineDispatcher(executor: Executor): ContinuationInterceptor {
        return ExecutorDispatcher(executor)
    }

    /**
     * An exceptional state is wrapped in Failure, and any other state is unwrapped as a successful
     * result. With useUndispatched, the continuation resumes directly on the current thread
     * instead of going through delegate.resume.
     */
    fun resumeWith(cancellableContinuation: CancellableWaiter<Any>, delegate: Receiver<Any>, useUndispatched: Boolean) {
        val state = cancellableContinuation.takeState()
        val result = cancellableContinuation.exceptionalResult(state)?.let { Failure(it) }
            ?: cancellableContinuation.successfulResult(state)
        if (useUndispatched) {
            val dispatched = delegate as Continuation2
            val continuation = dispatched.continuation
            val countOrElement = dispatched.countOrElement
            val context = continuation.context()
            // The continuation's thread context is installed while it resumes.
            val oldValue = ThreadContextSupport.updateContext(context, countOrElement)
            val completion = if (oldValue !== ThreadContextSupport.NO_ELEMENTS) {
                UndispatchedSupport.updateCompletion(continuation, context, oldValue)
            } else {
                null
            }
            try {
                continuation.resume(result)
            } finally {
                // The previous thread context is restored unless a completion exists and reports
                // that it should not clear the context.
                if (completion == null || completion.clearContext()) {
                    ThreadContextSupport.restoreContext(context, oldValue)
                }
            }
            return
        }
        delegate.resume(result)
    }

    fun <T> wrapResumed(dispatchableContinuation: Receiver<T>): CancellableWaiter<T> {
        // Delegates of other types get a new CancellableWaiter in mode 1. A reusable continuation is returned
        // only if it can be reset.
        val continuation = (dispatchableContinuation as? Continuation2 ?: return CancellableWaiter(1, dispatchableContinuation)).reusableContinuation()
        return if (continuation != null && continuation.resetReusable()) {
            continuation
        } else {
            CancellableWaiter(2, dispatchableContinuation)
        }
    }

    fun throwIndexOverflow(): Nothing {
        throw ArithmeticException("Index overflow has happened.")
    }

    suspend fun getTasksGroupedByList(
        database: AppDatabase,
        authKey: String,
        since: Instant,
        selectedCollections: SelectedCollections,
    ): Serializable {
        val syncObjectDao = database.objectDao()
        val allSyncObjects: List<CollectionObject> = DatabaseCalls.performSuspending(
            syncObjectDao.database,
            true,
            false,
            ObjectsSinceQuery(authKey, syncObjectDao, since),
        )
        // Only objects whose collectionId is among the enabled collections' ids are kept.
        val filteredSyncObjects = allSyncObjects.filter {
            it.collectionId in selectedCollections.enabledCollections().map { ref -> ref.id }
        }

        // Object names are grouped per collectionId in first-seen order. Each group is then copied
        // into a read-only list. Collections with no matching objects do not appear in the map.
        return linkedMapOf<String, MutableList<Any?>>().let { result ->
            for (obj in filteredSyncObjects) {
                result.getOrPut(obj.collectionId) { mutableListOf() }.add(obj.objectName)
            }
            result.mapValuesTo(LinkedHashMap()) { it.value.toList() }
        }
    }

    suspend fun getMatchingTasks(
        database: AppDatabase,
        authKey: String,
        collectionFilters: SelectedCollections,
    ): Serializable {
        val taskRepository = database.taskDao()
        val allTasks: List<SyncObjectEntity> = DatabaseCalls.performSuspending(
            taskRepository.database,
            true,
            false,
            SharedQueryLambda(authKey, taskRepository, 23),
        )
        // A task is kept when SelectedCollections.find returns non-null for its collection
        // reference and uid.
        return allTasks.filterTo(ArrayList()) { task ->
            val collectionRef = CollectionRefs.fromKey(task.collectionKey)
            collectionFilters.find(collectionRef, task.uid) != null
        }
    }

    fun computeSha256Id(
        collectionId: String,
        objectName: String,
        itemType: ItemKind,
        content: String,
    ): String {
        // Joining with NUL keeps field boundaries distinct, so ("ab","c") and ("a","bc") hash
        // differently.
        val hashInput = listOf(
            collectionId,
            objectName,
            itemType.name,
            content,
        ).joinToString("\u0000")
        val hashBytes = MessageDigest.getInstance("SHA-256").digest(hashInput.toByteArray(Charsets.UTF_8))
        // Each byte becomes two lowercase hex digits, including negative bytes, giving 64
        // characters. For example, collectionId "c1" yields "c1-" followed by the 64-digit hash.
        val hashHex = hashBytes.fold("") { acc, byte -> acc + "%02x".format(byte) }
        return collectionId + "-" + hashHex
    }

    fun createTaskEntry(
        snapshot: SnapshotEntry,
        selectedCollections: SelectedCollections,
    ): TaskListEntry {
        val itemKind = snapshot.origin.kind
        // The collection id is kept only for a TASKS collection that differs from the selected
        // one. Otherwise the entry gets null. single() throws unless
        // selectedCollections.collections has exactly one element.
        val containingCollection = snapshot.collection?.takeIf {
            it.type == ObjectType.TASKS &&
                !CollectionRefs.isSame(
                    it,
                    selectedCollections.collections.single(),
                )
        }?.id
        return TaskListEntry(
            itemKind,
            containingCollection,
            snapshot.text,
        )
    }
}
