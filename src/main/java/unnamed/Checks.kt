/*
 * Maps task rows between database cursors or ContentValues and record types, and decides which
 * sync conflicts to keep. readTask reads the columns named in TASK_COLUMNS into a TaskRecord,
 * while toContentValues fills ContentValues through CursorHelper.putValue. filterAllowed calls
 * checkDuplicate once per conflict, and checkDuplicate runs several DAO queries on AppDatabase, so
 * the cost grows with the number of conflicts. The remaining helpers check SHA-256 hex strings,
 * shorten titles and add a trailing slash to paths.
 */
package unnamed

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
 * readTask skips only id from this array, so its order sets the order of the raw strings it stores
 * in TaskExtras.
 */
@JvmField
val TASK_COLUMNS: Array<String> = arrayOf("id", "taskListId", "taskId", "title", "detail", "lastModified", "recurrence", "isReminderOn", "status", "importance", "dueTime", "completedTime", "links", "deleted", "hasSync", "sort", "sortCompleted", "sortTime", "plannedSort", "plannedSortTime")

@JvmField
val LIST_COLUMNS: Array<String> = arrayOf("taskListId", "userId", "deleted")

/**
 * Each pair's first value must be a String, or the cast throws ClassCastException. A repeated key
 * keeps only its last value.
 */
fun toContentValues(vararg columns: ContentPair): ContentValues {
  val cv: ContentValues = ContentValues(columns.size)

  for (element in columns) {
    CursorHelper.putValue(cv, (element.first as kotlin.String), element.second)
  }

  return cv
}

/**
 * The direct reads use getColumnIndexOrThrow, so a cursor missing a column such as id or dueTime
 * throws IllegalArgumentException. A null title, detail, importance or links becomes an empty
 * string.
 */
fun readTask(cursor: Cursor, zoneId: ZoneId): TaskRecord {
  val columnSet: Set<*> = CursorHelper.columnSet
  val id: TaskId = TaskId(cursor.getLong(cursor.getColumnIndexOrThrow("id")), cursor.getString(cursor.getColumnIndexOrThrow("taskId")), cursor.getString(cursor.getColumnIndexOrThrow("taskListId")))
  val text: TaskText = TaskText(CursorHelper.getNullableString(cursor, "title") ?: "", CursorHelper.getNullableString(cursor, "detail") ?: "", cursor.getString(cursor.getColumnIndexOrThrow("status")))
  val times: TaskTimes = TaskTimes(Instant.ofEpochMilli(cursor.getLong(cursor.getColumnIndexOrThrow("lastModified"))), cursor.getLong(cursor.getColumnIndexOrThrow("dueTime")), cursor.getLong(cursor.getColumnIndexOrThrow("completedTime")))
  val flags: TaskFlags = TaskFlags(CursorHelper.getNullableString(cursor, "recurrence"), CursorHelper.getBoolean(cursor, "isReminderOn"), CursorHelper.getBoolean(cursor, "deleted"))
  val sort: TaskSort = TaskSort(CursorHelper.getNullableString(cursor, "importance") ?: "", CursorHelper.getNullableString(cursor, "links") ?: "", CursorHelper.getBoolean(cursor, "hasSync"), cursor.getLong(cursor.getColumnIndexOrThrow("sort")), cursor.getLong(cursor.getColumnIndexOrThrow("sortCompleted")), cursor.getLong(cursor.getColumnIndexOrThrow("sortTime")), cursor.getLong(cursor.getColumnIndexOrThrow("plannedSort")), cursor.getLong(cursor.getColumnIndexOrThrow("plannedSortTime")))
  val plainColumns: MutableList<String> = mutableListOf<String>()

  for (column in TASK_COLUMNS) {
    if (column != "id") {
      plainColumns.add(column)
    }
  }

  // Gives 19 entries, one per non-id column in TASK_COLUMNS order, and an SQL NULL stays null
  // here.
  val extraList: List<String?> = plainColumns.map({ c ->
    val index = cursor.getColumnIndexOrThrow(c)
    if (cursor.isNull(index)) null else cursor.getString(index)
  })
  val extras: TaskExtras = TaskExtras(flags, sort, extraList)
  return TaskRecord(id, text, times, extras, zoneId)
}

/**
 * LinkedHashSet keeps the argument order and drops duplicates, so ("a", "b", "a") gives [a, b].
 * The returned view throws if it is modified.
 */
fun unmodifiableSetOf(vararg ss: String): Set<String> {
  val c: LinkedHashSet<String> = LinkedHashSet(ss.size)
  c.addAll(ss)
  return Collections.unmodifiableSet(c)
}

fun parseEvent(component: CalendarComponent): ComponentId = TaskSyncUtils.parseEvent(component)

/**
 * "cal" becomes "cal/", and "cal/" is returned unchanged.
 */
fun ensureTrailingSlash(path: String): String {
  return if (path.endsWith("/")) {
    path
  } else {
    "$path/"
  }
}

/**
 * Returns `false` when the conflict's remote collection maps to a single local task list
 * while the account group is not enabled, or when that list already has an entry.
 */
suspend fun AppDatabase.checkDuplicate(conflict: SyncConflict): Boolean {
  // If there is no sync item, or the item has no collection URL, the function returns true early
  // and the conflict is kept.
  val item = itemDao().queryItems(conflict.accountId, conflict.type, conflict.objectKey) as SyncObjectEntity?
  if (item == null) {
    return true
  }

  val remoteTarget = item.collectionUrl ?: return true

  val group = groupDao().queryGroup(conflict.accountId)
  val localEnabled = group != null && group.enabled

  // Tombstoned lists are ignored. singleOrNull returns null when zero or several live lists share
  // the URL, so a URL shared by several lists counts as no match.
  val liveLists = (taskListDao().fetchUser(conflict.accountId) as List<TaskListMapping>).filter({ it.state != TaskListState.TOMBSTONED })
  val match = liveLists.singleOrNull({ it.collectionUrl == remoteTarget })
  val conflictingLocal = !localEnabled && match != null

  var existing: Any? = null
  if (match != null) {
    existing = listDao().queryList(match.id)
  }

  // With the group enabled and one matching list that has no list entry, the result is true. With
  // the group disabled, the same list makes it false.
  return !conflictingLocal && existing == null
}

fun isRecurring(component: CalendarComponent): Boolean = TaskSyncUtils.isRecurring(component)

/**
 * Only null or exactly 64 lowercase hex characters pass. An uppercase digit or a 63-character
 * value throws IllegalArgumentException, and the message names the field.
 */
fun checkSha256(name: String, value: String?) {
  if (value != null) {
    require(Regex("[0-9a-f]{64}").matches(value)) { "$name must be null or a lowercase SHA-256 hex value" }
  }
}

/**
 * Truncates to at most 127 characters.
 */
fun truncate(title: String): String {
  // Length counts UTF-16 chars, so a 200-char title keeps its first 127, and the cut can split a
  // surrogate pair.
  return if (title.length > 127) {
    title.substring(0, 127)
  } else {
    title
  }
}

/**
 * Keeps the conflicts for which [checkDuplicate] returns `true`.
 */
suspend fun AppDatabase.filterAllowed(conflicts: List<SyncConflict>): List<SyncConflict> {
  // Conflicts keep their input order, and each one's queries finish before the next conflict is
  // checked.
  val allowed = ArrayList<SyncConflict>()

  for (conflict in conflicts) {
    if (checkDuplicate(conflict)) {
      allowed.add(conflict)
    }
  }

  return allowed
}
