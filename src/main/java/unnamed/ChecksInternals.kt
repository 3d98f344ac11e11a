/*
 * Holds standalone helpers for coroutine markers, collection formatting, a timeout queue, a
 * byte-string trie encoder and WorkManager setup and cancellation. takeNode reads and relinks the
 * static TaskQueue.head chain, writeTrie builds one flat int encoding through recursive calls, and
 * cancelWorkRecursively works through a WorkManagerImpl's database, processor and schedulers in
 * that order. The last functions suspend, pick a dispatcher from a coroutine context, or unwrap
 * segment and wrapper values, using identity checks against marker objects.
 */
package unnamed

// Library internals (kotlinx.coroutines, okio, OkHttp, Room, WorkManager copies) moved out of Checks.kt,
// which keeps the app helpers; this file stays out of the build (the real libraries do this work).

import kotlin.Unit
import android.content.ContentValues
import android.content.Context
import android.database.Cursor

import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemjob.SystemJobService

import de.obbevan.supernotecaldav.state.AppDatabase

import java.lang.reflect.Method
import java.time.Instant
import java.time.ZoneId
import java.util.Collections
import java.util.Objects
import java.util.concurrent.TimeUnit

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.suspendCancellableCoroutine

import net.fortuna.ical4j.model.component.CalendarComponent

/**
 * Each marker is a separate instance, so code can tell these outcomes apart from any real value by
 * identity (===).
 */
@JvmField
val COMPLETING_ALREADY = Symbol("COMPLETING_ALREADY")

@JvmField
val COMPLETING_WAITING_CHILDREN = Symbol("COMPLETING_WAITING_CHILDREN")

@JvmField
val COMPLETING_RETRY = Symbol("COMPLETING_RETRY")

@JvmField
val TOO_LATE_TO_CANCEL = Symbol("TOO_LATE_TO_CANCEL")

@JvmField
val SEALED = Symbol("SEALED")

@JvmField
val FALSE_RESULT = InvocationResult(false)

@JvmField
val TRUE_RESULT = InvocationResult(true)

/**
 * Formats size elements starting at os[offset]: for os = [a, b, c], offset 1 and size 2, the
 * result is "[b, c]". The builder starts with size * 3 + 2 characters of capacity, which is 8 for
 * two elements.
 */
fun arrayToString(os: Array<Any?>, offset: Int, size: Int, self: IndexedList): String {
  val sb: StringBuilder = StringBuilder((size * 3 + 2))
  sb.append("[")
  var index: Int = 0

  while (index < size) {
    if (index > 0) {
      sb.append(", ")
    }

    val element: Any? = os.get((offset + index))
    // A collection that contains itself prints a placeholder instead of formatting itself again
    // without end.
    if (element === self) {
      sb.append("(this Collection)")
    } else {
      sb.append(element)
    }

    index = index + 1
  }

  sb.append("]")
  return sb.toString()
}

fun addSuppressedCompat(e: Throwable, ex: Throwable) {
  // A throwable cannot suppress itself, since Throwable.addSuppressed rejects that with
  // IllegalArgumentException, so this case is skipped.
  if (e === ex) {
    return
  }

  val api: Int? = AndroidVersion.sdkInt
  // An unknown SDK level is treated as new enough for the direct call.
  if (api == null || api >= 19) {
    e.addSuppressed(ex)
  } else {
    // Older platforms only expose addSuppressed through reflection
    val addSuppressed: Method? = ReflectionCache.addSuppressed
    // With no reflective method available, the suppressed exception is silently dropped.
    if (addSuppressed == null) {
      return
    }

    addSuppressed.invoke(e, ex)
  }
}

/**
 * Returns null when the caller should look again, the head node itself when the queue stayed empty
 * for the whole idle wait, or the first node once its deadline has passed, unlinked from the
 * chain.
 */
@Throws(InterruptedException::class)
fun takeNode(): TaskQueue? {
  val head: TaskQueue = TaskQueue.head!!
  val node: TaskQueue? = head.next

  if (node == null) {
    val start: Long = System.nanoTime()

    TaskQueue.condition.await(TaskQueue.IDLE_MILLIS, TimeUnit.MILLISECONDS)

    val current: TaskQueue = TaskQueue.head!!
    // A node added during the wait, or a wait that ended early, counts as not idle.
    if (current.next != null || System.nanoTime() - start < TaskQueue.IDLE_THRESHOLD) {
      return null
    }

    return TaskQueue.head
  }

  val start: Long = System.nanoTime()

  val waitNs: Long = node.deadlineNanos - start

  // Only the first node's deadline is checked; the method waits until then and reports nothing, so
  // the caller repeats the call.
  if (waitNs > 0L) {
    TaskQueue.condition.await(waitNs, TimeUnit.NANOSECONDS)

    return null
  }

  val current: TaskQueue = TaskQueue.head!!
  current.next = node.next
  node.next = null

  return node
}

/**
 * Writes the trie node for the sorted entries in [fromIndex, toIndex) of [byteStrings] into [node],
 * recursing into child nodes that are appended after it.
 */
fun writeTrie(
  nodeOffset: Long,
  node: Schema,
  byteStringOffset: Int,
  byteStrings: ArrayList<ByteSequence>,
  fromIndex: Int,
  toIndex: Int,
  indexes: ArrayList<Int>
) {
  // The range must be non-empty, and every entry must be at least byteStringOffset long, because
  // the byte at that offset is read.
  require(fromIndex < toIndex)

  for (i in fromIndex until toIndex) {
    require(byteStrings.get(i).size() >= byteStringOffset)
  }

  var from = fromIndex
  var first: ByteSequence = byteStrings.get(from)
  val last: ByteSequence = byteStrings.get(toIndex - 1)

  var prefixIndex = -1
  // An entry that ends exactly at this offset becomes the node's prefixIndex rather than a branch;
  // otherwise prefixIndex stays -1.
  if (byteStringOffset == first.size()) {
    prefixIndex = indexes.get(from)
    from++
    first = byteStrings.get(from)
  }

  if (first.get(byteStringOffset) != last.get(byteStringOffset)) {
    // Select node: one branch per distinct byte at this offset
    var selectChoiceCount = 1
    for (i in from + 1 until toIndex) {
      if (byteStrings.get(i - 1).get(byteStringOffset) != byteStrings.get(i).get(byteStringOffset)) {
        selectChoiceCount++
      }
    }

    // Positions count ints, not bytes. A select node holds a 2-int header, one byte per choice and
    // one pointer or index per choice. With an empty node at nodeOffset 0 and 3 choices, its
    // children start at int 8.
    val childNodesOffset = node.size / 4L + nodeOffset + 2L + selectChoiceCount * 2
    node.writeInt(selectChoiceCount)
    node.writeInt(prefixIndex)

    for (i in from until toIndex) {
      val rangeByte = byteStrings.get(i).get(byteStringOffset)
      if (i == from || rangeByte != byteStrings.get(i - 1).get(byteStringOffset)) {
        node.writeInt(rangeByte.toInt() and 0xff)
      }
    }

    val childNodes = Schema()
    var rangeStart = from
    while (rangeStart < toIndex) {
      val rangeByte = byteStrings.get(rangeStart).get(byteStringOffset)
      var rangeEnd = toIndex
      for (i in rangeStart + 1 until toIndex) {
        if (rangeByte != byteStrings.get(i).get(byteStringOffset)) {
          rangeEnd = i
          break
        }
      }

      // A branch holding a single entry that ends right after this byte stores that entry's index
      // directly, with no child node.
      if (rangeStart + 1 == rangeEnd && byteStringOffset + 1 == byteStrings.get(rangeStart).size()) {
        node.writeInt(indexes.get(rangeStart))
      } else {
        // Child pointers are written as negative positions, so they cannot be mistaken for entry
        // indexes.
        node.writeInt(-1 * (childNodes.size / 4L + childNodesOffset).toInt())
        writeTrie(childNodesOffset, childNodes, byteStringOffset + 1, byteStrings, rangeStart, rangeEnd, indexes)
      }

      rangeStart = rangeEnd
    }

    node.writeAll(childNodes)
    return
  }

  // Scan node: all entries share a common prefix
  var prefixLength = 0
  // Example: for "abc" and "abd" at offset 0, the shared prefix is "ab". The node is written as
  // -2, prefixIndex, 'a', 'b', followed by a pointer to a select node on 'c' and 'd'.
  val minSize = Math.min(first.size(), last.size())
  var i = byteStringOffset
  while (i < minSize && first.get(i) == last.get(i)) {
    prefixLength++
    i++
  }

  // The scan node's 2-int header, its prefix bytes and its one trailing pointer or index come
  // before the children.
  val childNodesOffset = node.size / 4L + nodeOffset + 2L + prefixLength + 1L
  // A negative first int marks a scan node, whereas a select node starts with its positive choice
  // count.
  node.writeInt(-prefixLength)
  node.writeInt(prefixIndex)

  val prefixEnd = byteStringOffset + prefixLength
  for (j in byteStringOffset until prefixEnd) {
    node.writeInt(first.get(j).toInt() and 0xff)
  }

  if (from + 1 == toIndex) {
    check(prefixEnd == byteStrings.get(from).size())
    node.writeInt(indexes.get(from))
    return
  }

  val childNodes = Schema()
  node.writeInt(-1 * (childNodes.size / 4L + childNodesOffset).toInt())
  writeTrie(childNodesOffset, childNodes, prefixEnd, byteStrings, from, toIndex, indexes)
  node.writeAll(childNodes)
}

fun cancelWorkRecursively(wq: WorkManagerImpl, workSpecId: String) {
  val workDatabase: WorkDatabase = wq.workDatabase
  val pr: WorkSpecDao = workDatabase.workSpecDao()
  val dr: DependencyDao = workDatabase.dependencyDao()

  val pending: MutableList<String> = mutableListOf(workSpecId)

  // Walks the dependency graph depth-first using pending as a stack. Work that already SUCCEEDED
  // or FAILED keeps its state, and every other reached item is set to cancelled.
  while (!pending.isEmpty()) {
    val currentId: String = pending.removeLast()
    val state: WorkState? = pr.getWorkState(currentId)

    if (state != WorkState.SUCCEEDED && state != WorkState.FAILED) {
      pr.setCancelledState(currentId)
    }

    pending.addAll(dr.getDependentIds(currentId))
  }

  val processor: Processor = wq.processor

  // The id is marked cancelled and its running worker is removed under the processor's lock. That
  // worker is then interrupted, and each scheduler is told to cancel it.
  val wrapper: WorkerWrapper? = synchronized(processor.lock) {
    LogFactory.get().debug(Processor.TAG, "Processor cancelling $workSpecId")
    processor.cancelledIds.add(workSpecId)
    processor.removeWorker(workSpecId)
  }

  Processor.interruptWorker(workSpecId, wrapper, 1)

  for (scheduler in wq.schedulers) {
    scheduler.cancel(workSpecId)
  }
}

fun createWorkManagerImpl(context: Context, config: SyncConfig): WorkManagerImpl {
  val taskExecutor: TaskExecutorWrapper = TaskExecutorWrapper(config.parallelExecutor)

  val applicationContext: Context = context.applicationContext
  val serialExecutor = taskExecutor.serialExecutor
  val clock = config.converters
  val isTestMode: Boolean = context.getResources().getBoolean(R.bool.workmanager_test_configuration)

  val roomBuilder: RoomBuilder
  // The test-configuration resource selects an in-memory database; otherwise a database file named
  // androidx.work.workdb is used.
  if (isTestMode) {
    roomBuilder = RoomBuilder(applicationContext, WorkDatabase::class.java, null)
    roomBuilder.inMemory = true
  } else {
    roomBuilder = databaseBuilder(applicationContext, WorkDatabase::class.java, "androidx.work.workdb")
    roomBuilder.factory = OpenHelperFactory(applicationContext)
  }

  roomBuilder.queryExecutor = serialExecutor
  val rules = ClockListener(clock)
  roomBuilder.callbacks.add(rules)
  roomBuilder.addMigrations(Migration_6_7)
  roomBuilder.addMigrations(ContextMigration(applicationContext, 2, 3))
  roomBuilder.addMigrations(Migration_9_10)
  roomBuilder.addMigrations(Migration_10_11)
  roomBuilder.addMigrations(ContextMigration(applicationContext, 5, 6))
  roomBuilder.addMigrations(Migration_12_13)
  roomBuilder.addMigrations(Migration_13_14)
  roomBuilder.addMigrations(Migration_14_15)
  roomBuilder.addMigrations(ContextMigration(applicationContext))
  roomBuilder.addMigrations(ContextMigration(applicationContext, 10, 11))
  roomBuilder.addMigrations(Migration_17_18)
  roomBuilder.addMigrations(Migration_18_19)
  roomBuilder.addMigrations(Migration_19_20)
  roomBuilder.addMigrations(Migration_20_21)
  roomBuilder.addMigrations(ContextMigration(applicationContext, 21, 22))
  // Queries run on the serial executor and never on the main thread. Write-ahead logging and
  // multi-instance invalidation are turned on.
  roomBuilder.allowMainThreadQueries = false
  roomBuilder.writeAheadLogging = true
  roomBuilder.multiInstanceInvalidation = true
  val workDatabase: WorkDatabase = roomBuilder.build() as WorkDatabase

  val stores = SyncStores(Objects.requireNonNull(context.applicationContext), taskExecutor)

  val processor = Processor(context.applicationContext, config, taskExecutor, workDatabase)
  val holder = LoggerHolder.instance
  val tag: String = SchedulerTags.TAG

  val systemJobScheduler = SystemJobScheduler(context, workDatabase, config)
  // The system job service component is enabled before its scheduler is put to use, alongside the
  // greedy scheduler.
  ComponentSwitch.setEnabled(context, SystemJobService::class.java, true)
  LogFactory.get().debug(SchedulerTags.TAG, "Created SystemJobScheduler and enabled SystemJobService")

  val schedulers: List<Scheduler> = listOf(
    systemJobScheduler,
    GreedyScheduler(context, config, stores, processor, SyncStore(processor, taskExecutor), taskExecutor)
  )

  return WorkManagerImpl(context.applicationContext, config, taskExecutor, workDatabase, schedulers, processor, stores)
}

fun databaseBuilder(
  context: Context,
  klass: Class<*>,
  name: String
): RoomBuilder {
  if (StringUtil.isNullOrEmpty(name)) {
    throw IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
  } else if (name == ":memory:") {
    throw IllegalArgumentException("Cannot build a database with the special name ':memory:'. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
  } else {
    return RoomBuilder(context, klass, name)
  }
}

suspend fun delay(timeMillis: Long) {
  // A zero or negative delay returns without suspending.
  if (timeMillis <= 0L) {
    return
  }

  suspendCancellableCoroutine<Unit>({ continuation ->
    // Long.MAX_VALUE means "wait forever": nothing is scheduled
    if (timeMillis < Long.MAX_VALUE) {
      // Resuming is left to the context's dispatcher. For Long.MAX_VALUE nothing is scheduled, so
      // the call suspends until it is cancelled.
      continuation.context.getDispatcher().scheduleResumeAfterDelay(timeMillis, continuation)
    }
  })
}

fun CoroutineContext.getDispatcher(): ChangeSink {
  // Falls back to the default sink when the context has no interceptor or its interceptor is not a
  // ChangeSink.
  return this.get(ContinuationInterceptor) as? ChangeSink ?: DefaultChangeSink.instance
}

fun Any?.unwrap(): Item? {
  // The EMPTY_SEGMENT marker stands for no segment; unwrapping it throws IllegalStateException.
  check(this !== EMPTY_SEGMENT) { "Does not contain segment" }
  return this as Item?
}

fun <T : Any> isFailure(segment: T?): Boolean {
  return segment === EMPTY_SEGMENT
}

/**
 * The end index is exclusive: arguments 2 and 5 clear indices 2, 3 and 4.
 */
fun fillNulls(array: Array<Any?>, startIndex: Int, endExclusive: Int) {
  var i: Int = startIndex
  while (i < endExclusive) {
    array[i] = null
    i++
  }
}

fun unwrapValue(value: Any?): Any? {
  if (value is ValueWrapper) {
    val wrapped: Any? = value.value
    // A wrapper holding null is returned as the wrapper itself, not as null.
    if (wrapped != null) {
      return wrapped
    }
  }
  return value
}
