package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import de.obbevan.supernotecaldav.state.AppDatabase
import java.time.Instant
import java.util.UUID
import okhttp3.HttpUrl

// The names the task-list code (TaskListSyncResolver, TaskListSyncer) uses for existing classes.

/** The task provider under TaskListSyncResolver's store role: kind 0 wraps the ContentResolver, kind 17 the provider check. */
typealias PlatformBridge = CalDavSyncHelper
typealias TaskListRef = TaskListConfig
/** TaskListSyncer hands itself to its resolver as the coordinator of list-level changes. */
typealias TaskListConflictCoordinator = TaskListSyncer
/** The task-list gateway (CalDavSyncEngine built on the ContentResolver). */
typealias ProviderSession = CalDavSyncEngine
typealias RenameConflict = TaskListRenameConflictEntity
typealias TaskListSetting = TaskListSyncSettings
typealias TimeoutTarget = Any
typealias EntityModifiedElsewhere = ConflictException

val CalDavSyncHelper.handler: Any? get() = state

fun CalDavSyncHelper.ensureAccess() = checkAvailable()

fun CalDavSyncHelper.query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?): Cursor? =
    query2(uri, projection, selection, selectionArgs)

fun CalDavSyncHelper.update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
    update2(uri, values, selection, selectionArgs)

val TaskListConfig.id: String get() = taskListId

val ActiveTaskListState.localList: LocalTaskList? get() = local
val ActiveTaskListState.remoteList: CalendarEntry? get() = remote
val ActiveTaskListState.operationContext: TaskListOperationContext get() = context

val ListInventories.localLists: Map<String?, LocalTaskList> get() = local
val ListInventories.remoteLists: Map<String?, CalendarEntry> get() = remoteAll

val TaskListOperationContext.scope: DiscoveryResult get() = discovery

val CalendarEntry.title: String get() = displayName
val CalendarEntry.key: HttpUrl get() = href

val TaskListSyncSettings.tasksEnabled: Boolean get() = enabled

fun raiseProviderFault(fault: ProviderErrorCode): Nothing = throw ProviderException(fault)

/**
 * Kind of a rename conflict from the titles now seen: both lists present is a divergent rename,
 * one list gone is a deletion against a rename, unless the earlier kind named a content change
 * on that same side.
 */
fun classifyConflict(localTitle: String?, remoteTitle: String?, earlier: RenameConflictType?): RenameConflictType = when {
    localTitle != null && remoteTitle != null -> RenameConflictType.DIVERGENT_RENAME
    localTitle == null ->
        if (earlier == RenameConflictType.LOCAL_DELETED_REMOTE_CONTENT_CHANGED) earlier
        else RenameConflictType.LOCAL_DELETED_REMOTE_RENAMED
    else ->
        if (earlier == RenameConflictType.REMOTE_DELETED_LOCAL_CONTENT_CHANGED) earlier
        else RenameConflictType.REMOTE_DELETED_LOCAL_RENAMED
}

/** Provider cursor reads under the names the task-list code uses. */
object CursorReads {
    fun stringOrNull(cursor: Cursor, column: String): String? = CursorHelper.getStringOrNull(cursor, column)

    fun readBoolean(cursor: Cursor, column: String): Boolean = CursorHelper.getBoolean(cursor, column)
}

object TaskProviderSchema {
    val TASK_LIST_PROJECTION = arrayOf("taskListId", "userId", "title", "deleted")

    /** The part of an operation's scope that names a task-list collection. */
    fun remoteIdKey(collectionUrl: String?): String = normalizeCollectionUrl(collectionUrl.orEmpty())
}

/** Collection URLs are compared with a trailing slash. */
fun normalizeCollectionUrl(url: String): String = if (url.endsWith("/")) url else "$url/"

/** TaskRepository reads an operation's scope through its remote href. */
val PendingOperation.scopeKey: String get() = targetRemoteHref

fun AppDatabase.tombstoneDao(): ScopeDao = exclusionDao()

/** Keeps a dropped task of a purged list out of the next sync. */
suspend fun ScopeDao.insert(now: Instant, accountId: String, kind: ChangeType, uid: String) =
    insert(LocalQuarantineEntity(UUID.randomUUID().toString(), accountId, kind, uid, 0L, now))

/** The rename-conflict table's upsert. */
suspend fun ConfigFetcher.upsert(conflict: TaskListRenameConflictEntity) = updateTaskListConflict(conflict)
