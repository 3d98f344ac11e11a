/*
 * Keeps stored task-list mappings in step between the device's task provider lists and CalDAV task
 * collections for one account. syncAll drives a pass: it reads both inventories, then resumes each
 * mapping left in a pending state through syncTaskList's state machine. It then hands the mappings
 * to the resolver, adopts same-named orphans and creates missing collections and lists on either
 * side. Many steps store a mapping in a pending state before touching the provider or server, then
 * refetch inventories and confirm or tombstone it, so an interrupted pass can resume from the
 * stored state. The purge of a collection's stored tasks, mappings and sync state runs in a
 * database transaction together with the mapping write that follows it.
 */
package unnamed

import androidx.core.content.contentValuesOf
import androidx.room.withTransaction
import de.obbevan.supernotecaldav.state.AppDatabase
import java.time.Clock
import java.time.Instant
import java.util.UUID

class TaskListSyncer(
    val database: AppDatabase,
    private val provider: CalDavSyncEngine,
    syncStore: SyncStore,
    private val clock: Clock,
) {
    /**
     * Each call returns a fresh random UUID string, used for mapping ids, local list ids and
     * remote folder names.
     */
    private val idSource: () -> String = { UUID.randomUUID().toString() }
    private val localSource = TaskListInventory(database, provider)
    /**
     * The resolver receives this syncer itself so it can call back into it.
     */
    private val remoteSource = TaskListSyncResolver(database, provider, clock, this)
    /**
     * The executor calls back into this syncer through these lambdas: pulling inventories,
     * persisting, confirming, tombstoning and purging at the current clock instant.
     */
    val actions = TaskListActionExecutor(
        database,
        provider,
        syncStore,
        TaskListCallbacks(
            { context -> pullCollections(context) },
            ::persist,
            ::confirm,
            ::tombstone,
            { mapping -> purgeCollection(mapping, clock.instant()) },
        ),
        clock,
    )

    // Removes the stored task state that belongs to the mapping's collection.
    private suspend fun purgeCollection(
        mapping: TaskListMappingEntity,
        now: Instant,
    ) {
        // Remote tasks are matched by prefix of the normalized URL, while task mappings and sync
        // state are matched by exact equality with the stored URL.
        val prefix = normalizeCollectionUrl(mapping.collectionUrl)
        // check throws IllegalStateException unless exactly one row is deleted; inside a
        // withTransaction block that exception rolls the whole transaction back.
        database.remoteTaskDao().findByAccount(mapping.accountId)
            .filter { it.href.startsWith(prefix) }
            .forEach { task ->
                check(database.remoteTaskDao().deleteById(task.id) == 1)
            }
        database.taskMappingDao().findByAccount(mapping.accountId)
            .filter { it.collectionUrl == mapping.collectionUrl }
            .forEach { entry ->
                database.tombstoneDao().insert(now, mapping.accountId, entry.kind, entry.uid)
                check(database.taskMappingDao().deleteById(entry.id) == 1)
            }
        database.syncStateDao().deleteByCollection(mapping.accountId, mapping.collectionUrl)
    }

    /**
     * Resets the mapping to await a local list under a new display name, clearing its sync token.
     * The old collection's stored state is purged and the new row written in one transaction, so
     * neither happens without the other, and the returned copy is the one written.
     */
    suspend fun createLocalMapping(
        mapping: TaskListMappingEntity,
        displayName: String,
    ): TaskListMappingEntity {
        val now = clock.instant()
        val updated = mapping.copy(
            displayName = displayName,
            syncToken = null,
            state = TaskListState.CREATE_LOCAL_PENDING,
            updatedAt = now,
        )
        database.withTransaction {
            purgeCollection(mapping, now)
            persist(updated)
        }
        return updated
    }

    suspend fun createRemoteMapping(
        mapping: TaskListMappingEntity,
        displayName: String,
        context: TaskListOperationContext,
    ): TaskListMappingEntity {
        // Example: stripping dashes from a 36-character UUID leaves 32 hex digits, 24 are kept, so
        // with the prefix the name is 29 characters; the empty path segment below gives the URL a
        // trailing slash.
        val safeName = "sncd-" + idSource().replace("-", "").take(24)
        val collectionUrl = context.discovery.homeUrl.newBuilder()
            .addPathSegment(safeName)
            .addPathSegment("")
            .build()
            .toString()
        val updated = mapping.copy(
            collectionUrl = collectionUrl,
            displayName = displayName,
            syncToken = null,
            state = TaskListState.CREATE_REMOTE_PENDING,
            creationPath = safeName,
            updatedAt = clock.instant(),
        )
        // Throws before any write if another non-tombstoned mapping of the account holds the new
        // URL; the server is not contacted here, and the purge below still targets the mapping's
        // previous URL.
        validateUrlUnique(updated)
        val now = clock.instant()
        database.withTransaction {
            purgeCollection(mapping, now)
            persist(updated)
        }
        return updated
    }

    /**
     * Only unpacks the context into a fetchRemote call, for the action executor's callback.
     */
    suspend fun pullCollections(
        context: TaskListOperationContext,
    ): ListInventories {
        return fetchRemote(context.account, context.discovery, context.gateway)
    }

    /**
     * Skips the mapping's own row (same id) and tombstoned rows, so re-saving a mapping never
     * collides with itself. The URL comparison is exact string equality, with no normalization.
     */
    suspend fun validateUrlUnique(
        mapping: TaskListMappingEntity,
    ) {
        val duplicate = database.taskListMappingDao().findByAccount(mapping.accountId)
            .any {
                it.id != mapping.id &&
                    it.state != TaskListState.TOMBSTONED &&
                    it.collectionUrl == mapping.collectionUrl
            }
        if (duplicate) {
            error("collection URL is already mapped")
        }
    }

    /**
     * Sets ACTIVE with confirmedAt and updatedAt sharing one instant; any other changes carried by
     * the passed copy are written too.
     */
    suspend fun confirm(
        mapping: TaskListMappingEntity,
    ) {
        val now = clock.instant()
        database.withTransaction {
            persist(mapping.copy(state = TaskListState.ACTIVE, confirmedAt = now, updatedAt = now))
        }
    }

    /**
     * Ensures the provider holds a non-deleted list with the mapping's id and title, then checks
     * the remote side. A list that already exists under another title is rejected with
     * TaskProviderException rather than renamed.
     */
    suspend fun ensureLocalTaskList(
        mapping: TaskListMappingEntity,
        account: Account,
        discovery: CalendarList,
        client: ApiClient,
    ) {
        val taskListId = mapping.providerListId
        val title = mapping.displayName
        provider.checkAccess()
        val existing = provider.queryTaskLists()
            .filter { !it.deleted }
            .singleOrNull { it.id == taskListId }
        if (existing == null) {
            val now = provider.clock.instant()
            val values = contentValuesOf(
                "taskListId" to taskListId,
                "userId" to "mailbox-caldav",
                "title" to title,
                "lastModified" to now.toEpochMilli(),
                "deleted" to false,
                "hasSync" to false,
                "createTime" to now.toEpochMilli(),
            )
            // The insert counts only if a fresh query finds exactly one non-deleted list with that
            // id and the expected title; a null insert result or a mismatched read-back throws.
            if (provider.resolver.contentResolver.insert(TaskProviderUris.TASK_GROUPS_URI, values) == null) {
                throw TaskProviderException(ProviderFault.INSERT_FAILED)
            }
            val readBack = provider.queryTaskLists()
                .filter { !it.deleted }
                .singleOrNull { it.id == taskListId }
            if (readBack?.displayName != title) {
                throw TaskProviderException(ProviderFault.READBACK_MISMATCH)
            }
        } else if (existing.displayName != title) {
            throw TaskProviderException(ProviderFault.TASK_LIST_INVALID)
        }
        // A vanished collection queues the mapping as DELETE_LOCAL_PENDING; otherwise the
        // refetched local inventory must show the list before confirming.
        val inventories = fetchRemote(account, discovery, client)
        if (!inventories.remoteAll.containsKey(mapping.collectionUrl)) {
            persist(
                mapping.copy(
                    state = TaskListState.DELETE_LOCAL_PENDING,
                    updatedAt = clock.instant(),
                ),
            )
        } else {
            if (!inventories.local.containsKey(mapping.providerListId)) {
                error("local task list creation was not persisted")
            }
            confirm(mapping)
        }
    }

    // Creates local task lists for remote collections that no mapping covers yet.
    suspend fun reconcileLocalLists(
        account: Account,
        discovery: CalendarList,
        client: ApiClient,
        remote: ListInventories,
    ): ListInventories {
        var inventories = remote
        // Read once before the loop; collections whose href string is in the snapshot's mappings
        // set are skipped.
        val mappedUrls = loadSnapshot(account.id).mappings
        // Sorting by name makes creation order stable across runs.
        inventories.remoteTasks.values
            .filterNot { it.href.toString() in mappedUrls }
            .sortedBy { it.displayName }
            .forEach { collection ->
                val now = clock.instant()
                val mapping = TaskListMappingEntity(
                    idSource(),
                    account.id,
                    "mailbox-caldav-list-" + idSource(),
                    collection.href.toString(),
                    collection.displayName,
                    null,
                    TaskListState.CREATE_LOCAL_PENDING,
                    null,
                    null,
                    now,
                    now,
                )
                // Stored as CREATE_LOCAL_PENDING before the provider is touched, so if creation
                // fails syncTaskList resumes it on a later pass.
                persist(mapping)
                ensureLocalTaskList(mapping, account, discovery, client)
                // Inventories are refetched after each list, so the returned value reflects every
                // list created.
                inventories = fetchRemote(account, discovery, client)
            }
        return inventories
    }

    suspend fun ensureRemoteCollection(
        mapping: TaskListMappingEntity,
        account: Account,
        discovery: CalendarList,
        client: ApiClient,
    ) {
        val creationPath = mapping.creationPath ?: error("remote creation path is missing")
        // The third argument is the same marker that syncTaskList and renameCollection compare
        // against collection display names when resuming. A component set other than exactly TASK
        // throws.
        val collection = client.createTaskCollection(
            discovery.homeUrl,
            creationPath,
            CalDavSupport.toSncdPath(mapping),
        )
        if (collection.components != setOf(CalendarComponent.TASK)) {
            error("created collection is not task-only")
        }
        // The server-returned URL replaces the planned one and is checked and stored before the
        // display name is set, so a failing updateDisplayName leaves a mapping that already holds
        // the real URL.
        val created = mapping.copy(
            collectionUrl = collection.href.toString(),
            updatedAt = clock.instant(),
        )
        validateUrlUnique(created)
        persist(created)
        client.updateDisplayName(collection.href, mapping.displayName)
        val inventories = fetchRemote(account, discovery, client)
        // A local list missing after the refetch sends the mapping to DELETE_REMOTE_PENDING;
        // otherwise the remote name must match before confirming.
        if (!inventories.local.containsKey(created.providerListId)) {
            persist(
                created.copy(
                    state = TaskListState.DELETE_REMOTE_PENDING,
                    updatedAt = clock.instant(),
                ),
            )
        } else {
            if (inventories.remoteAll[created.collectionUrl]?.displayName != mapping.displayName) {
                error("remote collection creation was not persisted")
            }
            confirm(created)
        }
    }

    // Creates remote collections for local task lists that no mapping covers yet.
    suspend fun reconcileRemoteLists(
        account: Account,
        discovery: CalendarList,
        client: ApiClient,
        remote: ListInventories,
    ): ListInventories {
        var inventories = remote
        // Read once before the loop; local lists whose id is in the snapshot's entities set are
        // skipped.
        val mappedIds = loadSnapshot(account.id).entities
        inventories.local.values
            .filterNot { it.id in mappedIds }
            .sortedBy { it.displayName }
            .forEach { list ->
                val now = clock.instant()
                val safeName = "sncd-" + idSource().replace("-", "").take(24)
                val collectionUrl = discovery.homeUrl.newBuilder()
                    .addPathSegment(safeName)
                    .addPathSegment("")
                    .build()
                    .toString()
                val mapping = TaskListMappingEntity(
                    idSource(),
                    account.id,
                    list.id,
                    collectionUrl,
                    list.displayName,
                    null,
                    TaskListState.CREATE_REMOTE_PENDING,
                    safeName,
                    null,
                    now,
                    now,
                )
                // Stored as CREATE_REMOTE_PENDING with its creationPath before the server call, so
                // a failure is resumed later by syncTaskList.
                persist(mapping)
                ensureRemoteCollection(mapping, account, discovery, client)
                inventories = fetchRemote(account, discovery, client)
            }
        return inventories
    }

    /**
     * Always delegates to the executor's deleteLocal, rewrapping the resume context as an
     * operation context.
     */
    private suspend fun applyAction(
        context: PendingResumeContext,
    ) {
        actions.deleteLocal(
            context.mapping,
            TaskListOperationContext(context.account, context.discovery, context.gateway),
        )
    }

    /**
     * Finishes a pending remote creation whose collection exists. The mapping is saved first,
     * possibly with a URL found by marker search. The stored name is pushed only while the server
     * still shows the marker; any other differing name throws. A refetch must show the new name
     * before confirming.
     */
    suspend fun renameCollection(
        mapping: TaskListMappingEntity,
        context: PendingResumeContext,
    ) {
        validateUrlUnique(mapping)
        persist(mapping.copy(updatedAt = clock.instant()))
        // checkNotNull throws if the URL is absent from the context's inventories.
        val collection = checkNotNull(context.inventories.remoteAll[mapping.collectionUrl])
        if (collection.displayName != mapping.displayName) {
            if (collection.displayName != CalDavSupport.toSncdPath(mapping)) {
                error("pending collection identity changed")
            }
            context.gateway.updateDisplayName(collection.href, mapping.displayName)
        }
        val inventories = fetchRemote(context.account, context.discovery, context.gateway)
        if (inventories.remoteAll[mapping.collectionUrl]?.displayName != mapping.displayName) {
            error("remote collection rename was not persisted")
        }
        confirm(mapping)
    }

    // Pairs unmapped local lists and remote collections that share a single unique name.
    suspend fun adoptOrphans(
        account: Account,
        inventories: ListInventories,
    ): ListInventories {
        val snapshot = loadSnapshot(account.id)
        val localLists = inventories.local.values.filterNot { it.id in snapshot.entities }
        val remoteLists = inventories.remoteTasks.values.filterNot { it.href.toString() in snapshot.mappings }
        val localByName = localLists.groupBy { it.displayName }
        val remoteByName = remoteLists.groupBy { it.displayName }
        (localByName.keys + remoteByName.keys).sorted().forEach { name ->
            val local = localByName[name].orEmpty()
            val remote = remoteByName[name].orEmpty()
            // Example: unmapped local lists Work, Home, Home and remote collections Work, Home
            // pair only Work; Home is skipped because its local side is ambiguous.
            if (local.size == 1 && remote.size == 1) {
                val now = clock.instant()
                // Recorded only as ADOPTION_PENDING; syncTaskList confirms it on a later pass if
                // both names still match.
                persist(
                    TaskListMappingEntity(
                        idSource(),
                        account.id,
                        local.first().id,
                        remote.first().href.toString(),
                        name,
                        null,
                        TaskListState.ADOPTION_PENDING,
                        null,
                        null,
                        now,
                        now,
                    ),
                )
            }
        }
        // Returned unchanged, since adoption touches neither the provider nor the server.
        return inventories
    }

    /**
     * Upsert, so the same call inserts new mappings and overwrites existing rows.
     */
    suspend fun persist(
        mapping: TaskListMappingEntity,
    ) {
        database.taskListMappingDao().upsert(mapping)
    }

    /**
     * Confirms the mapping first (making it ACTIVE), then rereads it so the resolver's
     * deletion-conflict plan works on the stored row with its fresh confirmedAt.
     */
    private suspend fun markDeletionConflict(
        context: PendingResumeContext,
    ) {
        val mapping = context.mapping
        if (mapping.confirmedAt == null) {
            error("only a confirmed mapping can become a deletion conflict")
        }
        confirm(mapping)
        val stored = checkNotNull(database.taskListMappingDao().findById(context.mapping.id))
        remoteSource.execute(
            TaskListSyncResolver.deletionConflictPlan(
                stored,
                TaskListOperationContext(context.account, context.discovery, context.gateway),
                context.inventories,
            ),
        )
    }

    suspend fun syncAll(
        account: Account,
        discovery: CalendarList,
        client: ApiClient,
    ): List<TaskListMappingEntity> {
        // A missing settings row or disabled tasks yields an empty list with nothing touched.
        val settings = database.accountSettingsDao().get(account.id)
        if (settings == null || !settings.tasksEnabled) {
            return emptyList()
        }
        var inventories = localSource.fetchInventories(account, discovery.homeUrl, client)
        // Invariants are checked on the stored state before any change and again on the final
        // list.
        checkInvariants(database.taskListMappingDao().findByAccount(account.id))
        // Each pending mapping is resumed in turn; each call returns inventories that the next
        // mapping uses.
        database.taskListMappingDao().findByAccount(account.id)
            .filter { mapping ->
                mapping.state != TaskListState.ACTIVE && mapping.state != TaskListState.TOMBSTONED
            }
            .forEach { mapping ->
                inventories = syncTaskList(mapping, account, discovery, client, inventories)
            }
        // Each mapping from listByAccount then passes through the resolver, whatever its state.
        database.taskListMappingDao().listByAccount(account.id).forEach { mapping ->
            inventories = remoteSource.resolve(
                mapping,
                TaskListOperationContext(account, discovery, client),
                inventories,
            )
        }
        // Adoption runs before reconciling, so same-named pairs are not each given a new
        // counterpart; both reconcile steps reread the snapshot and skip the adopted entries.
        inventories = adoptOrphans(account, inventories)
        inventories = reconcileRemoteLists(account, discovery, client, inventories)
        // Its returned inventories are discarded; the stored mappings are the result.
        reconcileLocalLists(account, discovery, client, inventories)
        val mappings = database.taskListMappingDao().listByAccount(account.id)
        checkInvariants(mappings)
        return mappings
    }

    private suspend fun loadSnapshot(
        accountId: String,
    ): Snapshot {
        // Tombstoned mappings are left out, so their lists and URLs count as unmapped and can be
        // adopted or recreated.
        val mappings = database.taskListMappingDao().findByAccount(accountId)
            .filter { it.state != TaskListState.TOMBSTONED }
        return Snapshot(
            mappings.mapTo(LinkedHashSet()) { it.providerListId },
            mappings.mapTo(LinkedHashSet()) { it.collectionUrl },
        )
    }

    /**
     * Returns both local and remote inventories from one fetchInventories call.
     */
    suspend fun fetchRemote(
        account: Account,
        discovery: CalendarList,
        client: ApiClient,
    ): ListInventories = localSource.fetchInventories(account, discovery.homeUrl, client)

    /**
     * Runs one step of a mapping's state machine, chosen by state and by whether its provider list
     * and collection URL appear in the inventories. It returns a fresh fetch, except for ACTIVE
     * and TOMBSTONED, which return the given inventories.
     */
    private suspend fun syncTaskList(
        mapping: TaskListMappingEntity,
        account: Account,
        discovery: CalendarList,
        client: ApiClient,
        inventories: ListInventories,
    ): ListInventories {
        val localExists = inventories.local.containsKey(mapping.providerListId)
        val remoteExists = inventories.remoteAll.containsKey(mapping.collectionUrl)
        val context = PendingResumeContext(
            mapping,
            account,
            discovery,
            client,
            inventories,
            localExists,
            remoteExists,
        )
        when (mapping.state) {
            TaskListState.ADOPTION_PENDING -> {
                // If either side vanished the mapping is tombstoned. Both names equal to the
                // stored one confirm it; names that agree only with each other update the stored
                // name and wait for a later pass; differing names leave it untouched.
                if (localExists && remoteExists) {
                    val localName = checkNotNull(inventories.local[mapping.providerListId]).displayName
                    val remoteName = checkNotNull(inventories.remoteAll[mapping.collectionUrl]).displayName
                    if (localName == mapping.displayName && remoteName == mapping.displayName) {
                        confirm(mapping)
                    } else if (localName == remoteName) {
                        persist(mapping.copy(displayName = localName, updatedAt = clock.instant()))
                    }
                } else {
                    tombstone(mapping)
                }
            }
            TaskListState.CREATE_REMOTE_PENDING -> {
                // A collection created earlier may still carry the pending marker as its name.
                val resolved = if (inventories.remoteAll[mapping.collectionUrl] != null) {
                    mapping
                } else {
                    val marker = CalDavSupport.toSncdPath(mapping)
                    val candidates = inventories.remoteTasks.values.filter { it.displayName == marker }
                    if (candidates.size > 1) {
                        error("pending collection marker is ambiguous")
                    }
                    candidates.singleOrNull()?.let { mapping.copy(collectionUrl = it.href.toString()) }
                }
                // Local list and collection found: rename and confirm; collection only: delete
                // remotely; local list only: create the collection; neither: tombstone.
                if (context.localExists && resolved != null) {
                    renameCollection(resolved, context)
                } else if (!context.localExists && resolved != null) {
                    actions.deleteRemote(
                        resolved,
                        TaskListOperationContext(context.account, context.discovery, context.gateway),
                    )
                } else if (context.localExists) {
                    // Uses the unresolved mapping, since no collection was found.
                    ensureRemoteCollection(context.mapping, context.account, context.discovery, context.gateway)
                } else {
                    tombstone(context.mapping)
                }
            }
            TaskListState.CREATE_LOCAL_PENDING -> {
                // Both present confirms; only the local list goes to deleteLocal; only the
                // collection creates the local list; neither tombstones.
                if (localExists && remoteExists) {
                    confirm(mapping)
                } else if (localExists && !remoteExists) {
                    applyAction(context)
                } else if (remoteExists) {
                    ensureLocalTaskList(mapping, account, discovery, client)
                } else {
                    tombstone(mapping)
                }
            }
            TaskListState.ACTIVE,
            TaskListState.TOMBSTONED,
            -> return inventories
            TaskListState.DELETE_REMOTE_PENDING,
            TaskListState.DELETE_LOCAL_PENDING,
            -> when (mapping.state) {
                TaskListState.DELETE_REMOTE_PENDING -> {
                    // Collection only: delete remotely; neither: tombstone; local list only:
                    // tombstone if never confirmed, otherwise a deletion conflict.
                    if (localExists && remoteExists) {
                        confirm(mapping)
                    } else if (!localExists && remoteExists) {
                        actions.deleteRemote(mapping, TaskListOperationContext(account, discovery, client))
                    } else if (!localExists) {
                        tombstone(mapping)
                    } else if (mapping.confirmedAt == null) {
                        tombstone(mapping)
                    } else {
                        markDeletionConflict(context)
                    }
                }
                TaskListState.DELETE_LOCAL_PENDING -> {
                    // Local-only and neither both go to deleteLocal; a collection without its list
                    // tombstones an unconfirmed mapping and raises a deletion conflict for a
                    // confirmed one.
                    if (localExists && remoteExists) {
                        confirm(mapping)
                    } else if (localExists && !remoteExists) {
                        applyAction(context)
                    } else if (!localExists && !remoteExists) {
                        applyAction(context)
                    } else if (mapping.confirmedAt == null) {
                        tombstone(mapping)
                    } else {
                        markDeletionConflict(context)
                    }
                }
                else -> error("mapping is not pending deletion")
            }
        }
        return fetchRemote(account, discovery, client)
    }

    /**
     * Purges and marks TOMBSTONED in one transaction; the row stays, and loadSnapshot and
     * checkInvariants ignore it afterwards.
     */
    suspend fun tombstone(
        mapping: TaskListMappingEntity,
    ) {
        val now = clock.instant()
        database.withTransaction {
            purgeCollection(mapping, now)
            persist(mapping.copy(state = TaskListState.TOMBSTONED, updatedAt = now))
        }
    }

    private fun checkInvariants(
        mappings: List<TaskListMappingEntity>,
    ) {
        // Duplicates are found by comparing distinct counts to the list size: ids a, b, a give 2
        // against 3 and throw. Ids listed in CalDavSupport.MAILBOX_CALDAV_TYPES may never appear
        // here.
        val active = mappings.filter { it.state != TaskListState.TOMBSTONED }
        if (active.map { it.providerListId }.distinct().size != active.size) {
            error("task list mappings contain duplicate provider IDs")
        }
        if (active.map { it.collectionUrl }.distinct().size != active.size) {
            error("task list mappings contain duplicate collection URLs")
        }
        if (active.any { it.providerListId in CalDavSupport.MAILBOX_CALDAV_TYPES }) {
            error("reserved task list was mapped dynamically")
        }
    }

    /**
     * Gives static access to the private purge, which opens no transaction of its own.
     */
    companion object {
        /** The purge step of a mapping's transaction (InstantSyncLambda). */
        @JvmStatic
        suspend fun syncMapping(syncer: TaskListSyncer, mapping: TaskListMappingEntity, now: Instant) =
            syncer.purgeCollection(mapping, now)
    }
}
