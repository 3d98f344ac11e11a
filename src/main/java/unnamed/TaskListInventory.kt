package unnamed

import android.content.ContentResolver
import androidx.core.content.contentValuesOf
import de.obbevan.supernotecaldav.state.AppDatabase
import java.time.Clock
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

typealias CalendarComponent = ComponentType

/** A task list of the tablet's task provider (task_group_table). */
data class LocalTaskList(val id: String, val displayName: String, val deleted: Boolean) {
    val title: String get() = displayName
}

/** Provider ids and collection URLs already taken by a live mapping. */
data class Snapshot(val entities: Set<String>, val mappings: Set<String?>)

/**
 * TaskListSyncer's inventories: the tablet's task lists other than the default one, every
 * collection of the calendar home, and the task collections that the account does not already
 * bind (candidates for a list of their own).
 */
class TaskListInventory(private val database: AppDatabase, private val provider: CalDavSyncEngine) {
    suspend fun fetchInventories(account: AccountEntity, homeUrl: HttpUrl, client: ApiClient): ListInventories {
        val local = LinkedHashMap<String, LocalTaskList>()
        provider.queryTaskLists()
            .filter { !it.deleted && it.id !in CalDavSupport.MAILBOX_CALDAV_TYPES }
            .forEach { local[it.id] = it }
        val bound = setOf(account.eventCollectionUrl, account.taskCollectionUrl)
            .filterNotNull()
            .map { normalizeCollectionUrl(it) }
        val all = LinkedHashMap<String, CalendarEntry>()
        val tasks = LinkedHashMap<String, CalendarEntry>()
        client.listCollections(homeUrl).forEach { collection ->
            val url = collection.href.toString()
            all[url] = collection
            if (collection.components.contains(ComponentType.TASK) && normalizeCollectionUrl(url) !in bound) {
                tasks[url] = collection
            }
        }
        return ListInventories(local, all, tasks, LinkedHashMap())
    }
}

// The task-list gateway role of CalDavSyncEngine (built on the ContentResolver).

val CalDavSyncEngine.resolver: CalDavSyncEngine get() = this
val CalDavSyncEngine.contentResolver: ContentResolver get() = store as ContentResolver
val CalDavSyncEngine.clock: Clock get() = Clock.systemUTC()
val CalDavSyncEngine.bridge: PlatformBridge get() = CalDavSyncHelper(0, store)

/** The task provider must be installed. */
fun CalDavSyncEngine.checkAccess() {
    contentResolver.acquireContentProviderClient(TaskProviderUris.TASK_GROUPS_URI)?.close()
        ?: raiseProviderFault(ProviderErrorCode.SCHEMA_INCOMPATIBLE)
}

fun CalDavSyncEngine.ensureWritable() = checkAccess()

fun CalDavSyncEngine.queryTaskLists(): List<LocalTaskList> {
    val cursor = contentResolver.query(
        TaskProviderUris.TASK_GROUPS_URI,
        arrayOf("taskListId", "title", "deleted"),
        null,
        null,
        null,
    ) ?: raiseProviderFault(ProviderErrorCode.QUERY_FAILED)
    return cursor.use {
        buildList {
            while (it.moveToNext()) {
                add(
                    LocalTaskList(
                        it.getString(it.getColumnIndexOrThrow("taskListId")),
                        CursorHelper.getStringOrNull(it, "title") ?: "",
                        CursorHelper.getBoolean(it, "deleted"),
                    ),
                )
            }
        }
    }
}

fun CalDavSyncEngine.listTaskLists(): List<LocalTaskList> = queryTaskLists()

/** PROPPATCH of the collection's display name. */
suspend fun ApiClient.renameCollection(url: HttpUrl, displayName: String) {
    updateDisplayName(url, displayName)
}

// TaskListSyncer as its resolver's coordinator of list-level changes.

suspend fun TaskListSyncer.recreateLocalList(mapping: TaskListMapping, title: String) = createLocalMapping(mapping, title)

suspend fun TaskListSyncer.recreateRemoteList(mapping: TaskListMapping, title: String, context: TaskListOperationContext) =
    createRemoteMapping(mapping, title, context)

suspend fun TaskListSyncer.pullTasks(mapping: TaskListMapping, account: AccountEntity, scope: DiscoveryResult, gateway: ApiClient) =
    ensureLocalTaskList(mapping, account, scope, gateway)

suspend fun TaskListSyncer.pushTasks(mapping: TaskListMapping, account: AccountEntity, scope: DiscoveryResult, gateway: ApiClient) =
    ensureRemoteCollection(mapping, account, scope, gateway)

suspend fun TaskListSyncer.saveMapping(mapping: TaskListMapping) = persist(mapping)

suspend fun TaskListSyncer.refreshInventories(context: TaskListOperationContext) = pullCollections(context)

suspend fun TaskListSyncer.removeMapping(mapping: TaskListMapping) = tombstone(mapping)

val TaskListSyncer.deletions: TaskListActionExecutor get() = actions

/** The syncer steps the deletions hand back to. */
class TaskListCallbacks(
    val pull: suspend (TaskListOperationContext) -> ListInventories,
    val persist: suspend (TaskListMapping) -> kotlin.Unit,
    val confirm: suspend (TaskListMapping) -> kotlin.Unit,
    val tombstone: suspend (TaskListMapping) -> kotlin.Unit,
    val purge: suspend (TaskListMapping) -> kotlin.Unit,
)

/**
 * Deletes the other side of a mapping whose list is gone on one side: the tablet's list (its
 * tasks and its group row are marked deleted) or the server collection. The mapping is
 * tombstoned once a fresh inventory no longer shows the list.
 */
class TaskListActionExecutor(
    private val database: AppDatabase,
    private val provider: CalDavSyncEngine,
    private val store: SyncStore,
    private val callbacks: TaskListCallbacks,
    private val clock: Clock,
) {
    suspend fun deleteLocal(mapping: TaskListMapping, context: TaskListOperationContext) {
        provider.ensureWritable()
        val listId = mapping.providerListId
        val now = clock.instant().toEpochMilli()
        provider.contentResolver.update(
            TaskProviderUris.TASKS_URI,
            contentValuesOf("deleted" to true, "lastModified" to now),
            "taskListId=? AND deleted=?",
            arrayOf(listId, "0"),
        )
        provider.contentResolver.update(
            TaskProviderUris.TASK_GROUPS_URI,
            contentValuesOf("deleted" to true, "lastModified" to now),
            "taskListId=? AND deleted=?",
            arrayOf(listId, "0"),
        )
        if (callbacks.pull(context).local.containsKey(listId)) {
            raiseProviderFault(ProviderErrorCode.READBACK_MISMATCH)
        }
        callbacks.tombstone(mapping)
    }

    suspend fun deleteRemote(mapping: TaskListMapping, context: TaskListOperationContext) {
        val url = checkNotNull(mapping.collectionUrl) { "mapping has no collection" }
        context.gateway.delete(url.toHttpUrl(), "")
        check(!callbacks.pull(context).remoteAll.containsKey(url)) { "remote collection deletion was not persisted" }
        callbacks.tombstone(mapping)
    }
}
