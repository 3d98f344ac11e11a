/*
 * Loads and resolves sync conflicts between local data and a CalDAV server, for two kinds of
 * conflict. A key known to the task-conflict DAO goes to the task-list resolver. Any other key is
 * read from the conflict DAO, and its details come from comparing a freshly loaded remote snapshot
 * with the local state of the synced object. Every server call runs through runInContext, which
 * opens an authenticated session for the primary account and yields null on failure. Resolving
 * first rebuilds the details and checks the caller's fingerprint and the strategy;
 * enqueueResolution then starts a manual sync once a resolution is queued.
 */
package unnamed

import android.content.Context
import de.obbevan.supernotecaldav.R
import de.obbevan.supernotecaldav.state.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.time.Clock
import java.util.UUID
import java.util.concurrent.CancellationException

class ConflictManager(deps: Dependencies) {
    val clock: Clock = Clock.systemUTC()
    val database: AppDatabase = deps.database
    private val lookup: SecureStore = deps.secureStore
    private val logger: Logger3 = deps.logger
    val gateway: CalendarEventRepository = deps.eventRepository
    private val scheduler: TaskRepository = deps.defaultSource
    /**
     * Each hint is turned into a snapshot source by the injected factory. The result is cast, so a
     * factory returning another type throws ClassCastException when this lambda is called.
     */
    private val taskGateway: ((TaskHint) -> SnapshotSource)? = { hint -> deps.taskGatewayFactory.apply(hint) as SnapshotSource }
    private val taskQueue: ManualSyncLambda? = deps.manualSync
    private val resourceProvider: SecureStore = deps.resources
    /**
     * Task-list conflicts are handed to this resolver, which is given the same database, gateway
     * factory and clock as this manager.
     */
    private val request: TaskListSyncResolver? = TaskListSyncResolver().apply {
        this.first = database
        this.second = taskGateway
        this.third = this@ConflictManager.clock
        this.fourth = deps.listGateway
    }
    private val conflictRunner = RemoteClient(SyncRepository(database, false), clock)

    private suspend fun buildDetails(
        conflict: SyncConflict,
        object_: SyncObject,
        client: ApiClient,
        snapshots: SnapshotSource
    ): ConflictDetails {
        // This is loaded before the try so that the finally block releases it even when reading
        // local state or formatting a value throws.
        val remoteSnapshot = CalDavSync(client, clock).loadState(object_)
        try {
            val localState = LocalStateReader(gateway, snapshots, clock).read(object_)
            val conflictedFields = conflictedFields(remoteSnapshot, localState)
            val localSnapshot = localState.data
            val context = resourceProvider.context as Context
            // Prefer the remote title, then the local one, then the generic type label
            val remoteTitle = (remoteSnapshot as? RemoteFound)?.let { found ->
                when (val data = found.data) {
                    is EventPayload -> data.title
                    is TaskPayload -> data.title
                    else -> ""
                }.takeUnless { it.isBlank() }
            }
            // For example, a blank remote title and a local title of Dentist give Dentist. If both
            // titles are blank, the label for conflict.kind is used.
            val typeLabel = remoteTitle
                ?: localSnapshot?.let { data ->
                    when (data) {
                        is EventPayload -> data.title
                        is TaskPayload -> data.title
                        else -> ""
                    }.takeUnless { it.isBlank() }
                }
                ?: resourceProvider.getTypeLabel(conflict.kind)
            val fieldNames = conflictedFields.map { resourceProvider.getLabel(it) }
            // The name, local and remote lists run in parallel, one entry per conflicted field. A
            // deleted or absent local item shows the missing-value text for every field.
            val fieldLocalValues = conflictedFields.map { field ->
                if (!localState.deleted && localSnapshot != null) {
                    Closer.getDisplayField(localSnapshot, field, resourceProvider)
                } else {
                    context.getString(R.string.conflict_value_missing)
                }
            }
            val fieldRemoteValues = conflictedFields.map { field ->
                (remoteSnapshot as? RemoteFound)?.let { Closer.getDisplayField(it.data, field, resourceProvider) }
                    ?: context.getString(R.string.conflict_value_missing)
            }
            // This fingerprint goes to the caller, and resolveConflict later compares it to tell
            // whether the conflict changed in between.
            val revision = ConflictAnnotations.fingerprint(conflict, remoteSnapshot, localState)
            return ConflictDetails(
                conflict.id,
                typeLabel,
                fieldNames,
                fieldLocalValues,
                fieldRemoteValues,
                revision,
                object_.direction == ConflictPolicy.BIDIRECTIONAL,
                true
            )
        } finally {
            RemoteStates.release(remoteSnapshot)
        }
    }

    suspend fun resolveConflict(
        serverKey: String,
        title: String,
        strategy: ResolutionStrategy
    ): ResolveOutcome? {
        // The details are rebuilt from current state rather than taken from the caller. Getting
        // none, because the conflict is resolved or the session failed, ends in Failed.
        val conflictDetails = checkConflict(serverKey) ?: return ResolveOutcome.Failed
        // The title argument must equal the freshly computed fingerprint. Any difference means the
        // conflict changed since it was shown, so nothing is applied.
        if (conflictDetails.revision != title) return ResolveOutcome.StillConflicted
        val allowedByPolicy = when (strategy) {
            ResolutionStrategy.KEEP_LOCAL -> conflictDetails.localWinsAllowed
            ResolutionStrategy.KEEP_REMOTE -> conflictDetails.remoteWinsAllowed
        }
        if (!allowedByPolicy) return ResolveOutcome.Failed
        val taskConflicts = database.taskConflictDao()
        // The same DAO lookup as in checkConflict decides the path, so a key is resolved by the
        // same side that built its details.
        if (taskConflicts.find(serverKey) != null) {
            return tryResolve(serverKey, title, strategy)
        }
        return submitResolution(serverKey, title, strategy)
    }

    suspend fun checkConflict(key: String): ConflictDetails? {
        val taskConflicts = database.taskConflictDao()
        val taskMapping = taskConflicts.find(key)
        if (taskMapping == null) {
            return loadSnapshot(key)
        } else {
            val queue = request ?: return null
            return runInContext { client, session -> queue.loadDetails(client, session, key) }
        }
    }

    suspend fun loadSnapshot(key: String): ConflictDetails? {
        val conflicts = database.conflictDao()
        val entry = conflicts.find(key) ?: return null
        // Resolved conflicts give null, just like unknown keys.
        if (entry.resolvedAt != null) return null
        val syncObjects = database.syncObjectDao()
        val syncObject = syncObjects.find(entry.accountId, entry.kind, entry.uid) ?: run {
            // Nothing synced for this entry: only its existence can be compared
            val context = resourceProvider.context as Context
            // An entry with no recorded fields is still shown, as a single existence row.
            val fields = entry.fields.ifEmpty { listOf("existence") }
            return ConflictDetails(
                entry.id,
                resourceProvider.getTypeLabel(entry.kind),
                fields.map { resourceProvider.getLabel(it as String) },
                fields.map { context.getString(R.string.conflict_missing_remote) },
                fields.map { context.getString(R.string.conflict_missing_local) },
                ConflictAnnotations.fingerprint(entry, RemoteMissing, null),
                false,
                false
            )
        }
        // The conflict may have been cleared by a sync since it was stored. In that case no
        // details are built and no server session is opened.
        if (!ConflictChecks.isStillOpen(database, entry)) return null
        return runInContext { client, _ ->
            buildDetails(entry, syncObject, client, findDynamicTask(syncObject))
        }
    }

    suspend fun tryResolve(
        key: String,
        title: String,
        strategy: ResolutionStrategy
    ): ResolveOutcome {
        val resolver = request
        if (resolver == null || taskQueue == null) return ResolveOutcome.Failed
        val result = runInContext { client, session ->
            resolver.resolve(client, session, key, title, strategy)
        }
        // Null covers both a session that could not be opened and a resolver that gave no answer.
        result ?: return ResolveOutcome.Failed
        return when (result) {
            true -> ResolveOutcome.Queued
            false -> ResolveOutcome.StillConflicted
        }
    }

    suspend fun enqueueResolution(
        key: String,
        title: String,
        strategy: ResolutionStrategy
    ): ResolveOutcome {
        return try {
            val id = "conflict-resolution-${UUID.randomUUID()}"
            // A fresh id is made for each call. An AlreadyRunning result is reported as
            // StillConflicted, not as Failed.
            val result = conflictRunner.runExclusive(id) {
                resolveConflict(key, title, strategy)
            }
            val outcome = when (result) {
                is AlreadyRunning -> ResolveOutcome.StillConflicted
                is Completed -> result.value as ResolveOutcome
            }
            // Only a queued resolution needs a sync; every other outcome is returned unchanged.
            if (outcome != ResolveOutcome.Queued) return outcome
            try {
                // A runtime failure while starting the sync is ignored, so the caller still gets
                // Queued. Cancellation is rethrown so the coroutine can still be cancelled.
                taskQueue?.invoke()
            } catch (error: CancellationException) {
                throw error
            } catch (error: RuntimeException) {
                // The resolution is queued even if the sync cannot be started
            }
            outcome
        } catch (error: CancellationException) {
            throw error
        } catch (error: RuntimeException) {
            ResolveOutcome.Failed
        }
    }

    suspend fun submitResolution(
        key: String,
        title: String,
        strategy: ResolutionStrategy
    ): ResolveOutcome {
        val conflict = database.conflictDao().find(key) ?: return ResolveOutcome.Failed
        val syncObject = database.syncObjectDao().find(conflict.accountId, conflict.kind, conflict.uid)
        syncObject ?: return ResolveOutcome.Failed
        return runInContext { client, _ ->
            when (ConflictResolveTask(this, syncObject, key, strategy, title).invoke(client)) {
                ConflictOutcome.Resolved -> ResolveOutcome.Queued
                ConflictOutcome.StillConflicted -> ResolveOutcome.StillConflicted
            }
        } ?: ResolveOutcome.Failed
    }

    suspend fun findDynamicTask(entry: SyncObject): SnapshotSource {
        // A missing account throws IllegalStateException. When this runs inside runInContext, that
        // exception becomes a null result.
        val record = checkNotNull(database.accountDao().find(entry.accountId))
        // Events, series occurrences and tasks on the account's default list all read through the
        // default task source.
        if (entry.kind == ItemKind.EVENT ||
            entry.kind == ItemKind.EVENT_SERIES_OCCURRENCE ||
            entry.listId == record.defaultListId
        ) {
            return scheduler
        }
        val rows = database.taskListDao().forAccount(entry.accountId)
        val matches = rows.filter { mapping ->
            mapping.listId == entry.listId && mapping.status == SyncStatus.ACTIVE
        }
        // Zero matches and several active matches both throw here. Inside runInContext, as in
        // loadSnapshot, the exception is caught and the details come back as null.
        val match = matches.singleOrNull()
            ?: error("task conflict belongs to an unknown collection")
        val gateway = taskGateway ?: error("missing dynamic task gateway")
        return gateway(TaskHint(match.collectionId, match.collectionUrl, false))
    }

    suspend fun calendarProviderFor(entry: SyncObject): SnapshotSource = findDynamicTask(entry)

    companion object {
        /** The details of an item conflict, read with the session's client. */
        @JvmStatic
        suspend fun loadConflictView(manager: ConflictManager, conflict: SyncConflict, syncObject: SyncObject, client: ApiClient, existing: SnapshotSource) =
            manager.buildDetails(conflict, syncObject, client, existing)
    }

    suspend fun <T> runInContext(block: suspend (ApiClient, DavSession) -> T): T? {
        // Without the primary account or a stored password, no session is opened and null is
        // returned.
        val credentials = database.accountDao().find("primary") ?: return null
        val document = (lookup.read(credentials.secretId) as? SecureDocument)?.password ?: return null
        return try {
            BasicCredentials(credentials.username, document).use { auth ->
                ApiClient().use { client ->
                    val baseUrl = credentials.url.toHttpUrl()
                    // The URL is checked before connecting, so a rejected URL fails before any
                    // network call is made.
                    CursorColumns.checkUrl(baseUrl)
                    // Connecting runs on the IO dispatcher. The block itself runs on the caller's
                    // context.
                    val session = withContext(Dispatchers.IO) { client.connect(auth, baseUrl) }
                    block(client, session)
                }
            }
        } catch (error: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation is not turned into a null result.
            throw error
        } catch (error: SessionException) {
            // Session and runtime failures both give null, so callers cannot tell an
            // authentication failure apart from any other error.
            null
        } catch (error: RuntimeException) {
            null
        } finally {
            // The password is wiped on every exit path
            Secrets.wipe(document)
        }
    }
}
