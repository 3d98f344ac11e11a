/*
 * Reconciles one task list that is mapped between a local provider list and a remote collection.
 * reconcileTaskList compares each side's title with the mapping's stored title. It then stores an
 * agreed title, pushes or pulls a rename, schedules a deletion, or records a rename conflict whose
 * stored choice later drives the same paths. Writes reload both inventories first and fall back to
 * a conflict if either title moved in the meantime. The class also carries a lease-guarded setting
 * change, Handler-based timeouts, provider task updates and list queries, each casting the four
 * untyped fields to what it needs.
 */
package unnamed

import android.content.ContentValues
import android.os.Handler
import androidx.core.content.contentValuesOf
import androidx.room.withTransaction
import de.obbevan.supernotecaldav.state.AppDatabase
import okhttp3.internal.connection.RealCall
import okhttp3.internal.threadFactory
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.time.Clock
import java.time.Instant
import java.time.ZoneId
import java.util.ArrayDeque
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Holds four untyped slots that each method casts to a different type. For example, the
 * reconciliation methods read first as AppDatabase, third as Clock and fourth as
 * TaskListConflictCoordinator, while scheduleTimeout reads first as PlatformBridge, third as a
 * lock and fourth as a map. So one instance can serve only the methods that match how its slots
 * were filled.
 */
class TaskListSyncResolver() {
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    /**
     * Fills all four slots; the no-argument constructor leaves every slot null, so any method that
     * casts a slot fails until that field is assigned.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?) : this() {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Applies a stored choice when the local list vanished but the remote one remains;
     * x.remoteList must be non-null or checkNotNull throws. KEEP_LOCAL marks the mapping
     * DELETE_REMOTE_PENDING under the remote title, saves it and deletes the remote list. Any
     * other decision recreates the local list under the remote title and pulls the tasks into it.
     */
    suspend fun resolveRemoteDeletion(
        x: ActiveTaskListState,
        decision: ConflictResolution,
    ): ListInventories {
        val conflictCoordinator = fourth as TaskListConflictCoordinator
        val remote = checkNotNull(x.remoteList)
        val mapping = x.mapping

        // The local list is gone: keeping the local side deletes the remote list as well.
        val finalM = if (decision == ConflictResolution.KEEP_LOCAL) {
            val now = (third as Clock).instant()
            mapping.copy(
                title = remote.title,
                state = TaskListState.DELETE_REMOTE_PENDING,
                updatedAt = now,
            )
        } else {
            // recreateLocalList returns the mapping to use from here on, and pullTasks receives
            // that mapping rather than the old one.
            conflictCoordinator.recreateLocalList(mapping, remote.title)
        }

        val t = x.operationContext
        if (decision != ConflictResolution.KEEP_LOCAL) {
            conflictCoordinator.pullTasks(finalM, t.account, t.scope, t.gateway)
        } else {
            // Saved before the deletion call, so the DELETE_REMOTE_PENDING state is already
            // persisted if deleteRemote throws.
            conflictCoordinator.saveMapping(finalM)
            conflictCoordinator.deletions.deleteRemote(
                finalM,
                TaskListOperationContext(t.account, t.scope, t.gateway),
            )
        }

        // Inventories are reloaded instead of returning x.inventories, because the steps above
        // changed one side's lists.
        return conflictCoordinator.refreshInventories(t)
    }

    /**
     * Mirror of resolveRemoteDeletion for a vanished remote list. KEEP_REMOTE marks the mapping
     * DELETE_LOCAL_PENDING and deletes the local list. Any other decision recreates the remote
     * list under the local title and pushes the local tasks into it.
     */
    suspend fun resolveLocalDeletion(
        x: ActiveTaskListState,
        decision: ConflictResolution,
    ): ListInventories {
        val conflictCoordinator = fourth as TaskListConflictCoordinator
        val local = checkNotNull(x.localList)
        val mapping = x.mapping

        // The remote list is gone: keeping the remote side deletes the local list as well.
        val finalM = if (decision == ConflictResolution.KEEP_REMOTE) {
            val now = (third as Clock).instant()
            mapping.copy(
                title = local.title,
                state = TaskListState.DELETE_LOCAL_PENDING,
                updatedAt = now,
            )
        } else {
            // Unlike recreateLocalList, this also receives the operation context, which carries
            // the gateway used for remote work.
            conflictCoordinator.recreateRemoteList(mapping, local.title, x.operationContext)
        }

        val t = x.operationContext
        if (decision != ConflictResolution.KEEP_REMOTE) {
            conflictCoordinator.pushTasks(finalM, t.account, t.scope, t.gateway)
        } else {
            // Persisted before deleteLocal runs, so the pending state survives a failing deletion.
            conflictCoordinator.saveMapping(finalM)
            conflictCoordinator.deletions.deleteLocal(
                finalM,
                TaskListOperationContext(t.account, t.scope, t.gateway),
            )
        }

        return conflictCoordinator.refreshInventories(t)
    }

    /**
     * Changes the task-list setting while holding a repository lease named with a random
     * generation id, expiring DEFAULT_TIMEOUT after now. If the lease cannot be acquired it
     * returns Busy without reading or writing the setting.
     */
    suspend fun runSettingMutation(enabled: Boolean): MutationResult {
        val repository = fourth as SyncRepository
        val generation = "task-list-setting-${UUID.randomUUID()}"
        val now = (third as Clock).instant()
        if (
            !repository.acquireLease(
                generation,
                now,
                now.plus(TimeoutConstants.DEFAULT_TIMEOUT),
            )
        ) {
            return MutationResult.Busy
        }

        return try {
            commitSetting(enabled, now)
        } catch (e: CancellationException) {
            throw e
        } catch (_: RuntimeException) {
            MutationResult.Failed
        } finally {
            repository.releaseLease(generation)
        }
    }

    /**
     * Arms a one-shot timeout for key on the bridge's Handler, with third as the lock guarding the
     * runnable map in fourth. Scheduling the same key again replaces its map entry and unposts the
     * earlier runnable, so only the newest one fires. When it fires, it calls cancelTimeout and
     * drops its own entry.
     */
    fun scheduleTimeout(key: TimeoutTarget) {
        val r = Runnable { cancelTimeout(key) }
        val previous = synchronized(third!!) {
            (fourth as LinkedHashMap<TimeoutTarget, Runnable>).put(key, r)
        }
        if (previous != null) {
            ((first as PlatformBridge).handler as Handler).removeCallbacks(previous)
        }
        // 90 minutes
        ((first as PlatformBridge).handler as Handler).postDelayed(r, 5400000L)
    }

    /**
     * Removes the key's runnable under the lock and unposts it; for an unknown or already fired
     * key this does nothing.
     */
    fun cancelTimeout(key: TimeoutTarget) {
        val runnable = synchronized(third!!) {
            (fourth as LinkedHashMap<TimeoutTarget, Runnable>).remove(key)
        }
        if (runnable != null) {
            ((first as PlatformBridge).handler as Handler).removeCallbacks(runnable)
        }
    }

    /**
     * Updates one task of the list named by third, after fourth's ensureAccess check. Any row
     * count other than exactly one, such as 0 for a missing task, goes to raiseProviderFault with
     * MUTATION_COUNT.
     */
    fun updateTask(taskId: String, cv: ContentValues) {
        (fourth as PlatformBridge).ensureAccess()
        val rows = (first as PlatformBridge).update(
            TaskContract.TASKS_URI,
            cv,
            "taskListId=? AND taskId=?",
            arrayOf((third as TaskListRef).id, taskId),
        )
        if (rows == 1) return
        raiseProviderFault(ProviderFault.MUTATION_COUNT)
    }

    /**
     * Requires the account stored under "primary" to be READY, and otherwise returns Failed.
     * Disabling is refused with Busy while hasPendingWork is true; enabling is never blocked. The
     * upsert keeps the first createdAt: a setting created at T1 and changed at T2 stores createdAt
     * T1 and updatedAt T2.
     */
    suspend fun commitSetting(
        enabled: Boolean,
        now: Instant,
    ): MutationResult {
        val r = first as AppDatabase
        val old = r.accountDao().findByKey("primary")
            ?: return MutationResult.Failed
        if (old.status != BootstrapStatus.READY) return MutationResult.Failed

        val accountId = old.id
        if (!enabled) {
            if (hasPendingWork(accountId)) {
                return MutationResult.Busy
            }
        }
        val current = r.taskListSettingDao().find(accountId)

        r.taskListSettingDao().upsert(
            TaskListSetting(
                accountId,
                enabled,
                current?.createdAt ?: now,
                now,
            ),
        )

        if (enabled) {
            val bridge = second as PlatformBridge
            try {
                bridge.requestSync(WorkTrigger.MANUAL)
            } catch (_: RuntimeException) {
                // the setting is already stored; a failed sync request does not undo it
            }
        }

        return MutationResult.Success
    }

    /**
     * Runs after the local list was renamed to title: reloads inventories and checks that the
     * local side now shows title, throwing IllegalStateException if not. If the remote side shows
     * the same title, the mapping stores it and its conflict is cleared; otherwise a conflict is
     * recorded. Returns the reloaded inventories either way.
     */
    suspend fun renameLocalTaskList(
        x: ActiveTaskListState,
        title: String,
    ): ListInventories {
        val fresh = (fourth as TaskListConflictCoordinator).refreshInventories(x.operationContext)
        val latest = activeState(x.mapping, x.operationContext, fresh)
        check(latest.localList?.title == title) { "local task-list rename was not persisted" }
        if (latest.remoteList?.title == title) {
            storeTaskList(x.mapping, title)
        } else {
            recordConflict(latest)
        }
        return fresh
    }

    /**
     * Same confirmation as renameLocalTaskList, with the remote title as the one that must have
     * been persisted and the local title as the one compared.
     */
    suspend fun renameRemoteTaskList(
        x: ActiveTaskListState,
        title: String,
    ): ListInventories {
        val fresh = (fourth as TaskListConflictCoordinator).refreshInventories(x.operationContext)
        val latest = activeState(x.mapping, x.operationContext, fresh)
        check(latest.remoteList?.title == title) { "remote task-list rename was not persisted" }
        if (latest.localList?.title == title) {
            storeTaskList(x.mapping, title)
        } else {
            recordConflict(latest)
        }
        return fresh
    }

    /**
     * Writes the agreed title and deletes the mapping's rename conflict in one Room transaction,
     * so a settled title and a leftover conflict are never committed apart.
     */
    suspend fun storeTaskList(
        m: TaskListMapping,
        title: String,
    ) {
        val store = first as AppDatabase
        val now = (third as Clock).instant()
        store.withTransaction {
            store.taskListMappingDao().update(m.copy(title = title, updatedAt = now))
            store.renameConflictDao().deleteByMapping(m.id)
        }
    }

    fun finishCall(call: RealCall) {
        val runningSyncCalls = fourth as ArrayDeque<Any?>
        synchronized(this) {
            // The finished call must be in the running-call deque; the removal and the membership
            // check happen together under the instance lock, and a missing call raises
            // AssertionError.
            if (!runningSyncCalls.remove(call)) {
                throw AssertionError("Call wasn't in-flight!")
            }
        }
        val executableCalls = ArrayList<Any?>()
        synchronized(this) {
            val iterator = (second as ArrayDeque<Any?>).iterator()
            if (iterator.hasNext()) {
                if (iterator.next() != null) {
                    throw ClassCastException()
                }
                if ((third as ArrayDeque<Any?>).size < 64) {
                    throw NullPointerException()
                }
            }
            synchronized(this) {
                (third as ArrayDeque<Any?>).size
                (fourth as ArrayDeque<Any?>).size
            }
        }
        if (executableCalls.size > 0) {
            if (executableCalls[0] != null) {
                throw ClassCastException()
            }
            synchronized(this) {
                if (first as ThreadPoolExecutor? == null) {
                    first = ThreadPoolExecutor(
                        0,
                        Int.MAX_VALUE,
                        60L,
                        TimeUnit.SECONDS,
                        SynchronousQueue<Runnable>(),
                        threadFactory("OkHttp Dispatcher", false),
                    )
                }
            }
            throw NullPointerException()
        }
    }

    /**
     * An account has pending work when any rename conflict exists, or any mapping is in a state
     * other than ACTIVE or TOMBSTONED (such as a pending deletion). It also has pending work when
     * a queued operation refers to an ACTIVE mapping's remote id key.
     */
    suspend fun hasPendingWork(accountId: String): Boolean {
        val database = first as AppDatabase
        val hasConflicts = database.renameConflictDao().findByAccount(accountId).isNotEmpty()
        val mappings = database.taskListMappingDao().findByAccount(accountId)
        val hasPendingMappings = mappings.any {
            it.state != TaskListState.ACTIVE && it.state != TaskListState.TOMBSTONED
        }
        val activeRemoteIds = mappings
            .filter { it.state == TaskListState.ACTIVE }
            .map { TaskProviderSchema.remoteIdKey(it.remoteListId) }
        val operations = database.pendingOperationDao().findByAccount(accountId)
        val hasPendingOperations = operations.any { operation ->
            activeRemoteIds.any { operation.scopeKey.contains(it) }
        }
        return hasConflicts || hasPendingMappings || hasPendingOperations
    }

    /**
     * Lists the provider task lists that match the id in third and have deleted set to "0". A null
     * cursor and any other exception both end as QUERY_FAILED, while a ProviderException raised
     * inside passes through unchanged.
     */
    fun queryTaskLists(): List<TaskListRow> {
        val fault = ProviderFault.QUERY_FAILED
        return try {
            val cursor = (first as PlatformBridge).query(
                TaskContract.TASK_LISTS_URI,
                TaskProviderSchema.TASK_LIST_PROJECTION,
                "taskListId=? AND deleted=?",
                arrayOf((third as TaskListRef).id, "0"),
            ) ?: throw ProviderException(fault)
            // use closes the cursor even when reading a row throws.
            cursor.use {
                buildList {
                    while (it.moveToNext()) {
                        // getColumnIndexOrThrow throws when the projection lacks the column, and
                        // the outer catch turns that into QUERY_FAILED.
                        val id = it.getString(it.getColumnIndexOrThrow("taskListId"))
                        add(
                            TaskListRow(
                                id,
                                CursorReads.stringOrNull(it, "userId"),
                                CursorReads.readBoolean(it, "deleted"),
                            ),
                        )
                    }
                }
            }
        } catch (e: ProviderException) {
            throw e
        } catch (_: Exception) {
            raiseProviderFault(fault)
        }
    }

    /**
     * A stored rename conflict takes priority over the title comparison. Otherwise the case
     * follows from which lists exist: both go to resolveBothPresent, only remote to
     * handleLocalListMissing, only local to handleRemoteListMissing. When neither exists, the
     * mapping is removed and the inventories are returned unchanged.
     */
    suspend fun reconcileTaskList(
        mapping: TaskListMapping,
        context: TaskListOperationContext,
        inventories: ListInventories,
    ): ListInventories {
        val state = activeState(mapping, context, inventories)
        val conflict = (first as AppDatabase).renameConflictDao().findByMapping(mapping.id)
        if (conflict != null) {
            return resolveWithConflict(state, conflict)
        }

        return when {
            state.localList != null && state.remoteList != null -> resolveBothPresent(state)
            state.localList == null && state.remoteList != null -> handleLocalListMissing(state)
            state.localList != null -> handleRemoteListMissing(state)
            else -> {
                // Neither side has the list any more.
                (fourth as TaskListConflictCoordinator).removeMapping(mapping)
                inventories
            }
        }
    }

    /**
     * Re-checks a stored conflict against the current lists, and the order of checks matters.
     * Vanished lists drop the mapping, equal titles settle it, and a conflict without a choice is
     * refreshed. A choice made for other titles is refreshed with the choice cleared; only after
     * that is a choice applied. Example: stored A/B with KEEP_LOCAL and current A/B pushes A to
     * the remote list, but current A/C discards the choice.
     */
    suspend fun resolveWithConflict(
        g: ActiveTaskListState,
        ld: RenameConflict,
    ): ListInventories {
        val activeMapping = g.mapping
        val localList = g.localList
        val remoteList = g.remoteList
        val titlesMatch = localList != null && remoteList != null && localList.title == remoteList.title
        // The titles are compared as nullable values, so one side disappearing also counts as
        // changed titles.
        val titlesChanged = !(localList?.title == ld.localTitle && remoteList?.title == ld.remoteTitle)

        if (localList == null && remoteList == null) {
            (fourth as TaskListConflictCoordinator).removeMapping(activeMapping)
            return g.inventories
        }

        if (titlesMatch) {
            // both sides agree again, so the conflict is settled
            storeTaskList(activeMapping, checkNotNull(localList).title)
            return g.inventories
        }

        val choice = ld.resolution
        if (choice == null) {
            recordConflict(g, ld)
            return g.inventories
        }

        if (titlesChanged) {
            // the stored choice was made for other titles
            recordConflict(g, ld, true)
            return g.inventories
        }

        return when {
            localList != null && remoteList != null -> {
                val localTitle = localList.title
                val remoteTitle = remoteList.title
                if (choice == ConflictResolution.KEEP_LOCAL) {
                    pushLocalTitle(g, localTitle, remoteTitle)
                } else {
                    pullRemoteTitle(g, localTitle, remoteTitle)
                }
            }

            // Exactly one side survives here. resolveRemoteDeletion treats KEEP_LOCAL as
            // delete-remote and any other choice as recreate-local, and resolveLocalDeletion
            // mirrors this with KEEP_REMOTE.
            localList == null -> resolveRemoteDeletion(g, choice)

            else -> resolveLocalDeletion(g, choice)
        }
    }

    /**
     * The local list vanished. If the remote title still equals the mapping title, the remote list
     * is marked DELETE_REMOTE_PENDING, saved and deleted. A different remote title means the
     * remote list was renamed, so a conflict is recorded instead of deleting it.
     */
    suspend fun handleLocalListMissing(x: ActiveTaskListState): ListInventories {
        val conflictCoordinator = fourth as TaskListConflictCoordinator
        val remote = checkNotNull(x.remoteList)
        if (remote.title != x.mapping.title) {
            recordConflict(x)
            return x.inventories
        }
        val now = (third as Clock).instant()
        val pending = x.mapping.copy(state = TaskListState.DELETE_REMOTE_PENDING, updatedAt = now)
        conflictCoordinator.saveMapping(pending)
        val t = x.operationContext
        conflictCoordinator.deletions.deleteRemote(
            pending,
            TaskListOperationContext(t.account, t.scope, t.gateway),
        )
        return conflictCoordinator.refreshInventories(t)
    }

    /**
     * Mirror of handleLocalListMissing: an unrenamed local list is marked DELETE_LOCAL_PENDING and
     * deleted, while a renamed one becomes a conflict.
     */
    suspend fun handleRemoteListMissing(x: ActiveTaskListState): ListInventories {
        val conflictCoordinator = fourth as TaskListConflictCoordinator
        val local = checkNotNull(x.localList)
        if (local.title != x.mapping.title) {
            recordConflict(x)
            return x.inventories
        }
        val now = (third as Clock).instant()
        val pending = x.mapping.copy(state = TaskListState.DELETE_LOCAL_PENDING, updatedAt = now)
        conflictCoordinator.saveMapping(pending)
        val t = x.operationContext
        conflictCoordinator.deletions.deleteLocal(
            pending,
            TaskListOperationContext(t.account, t.scope, t.gateway),
        )
        return conflictCoordinator.refreshInventories(t)
    }

    /**
     * Picks the rename direction by comparing each title with the mapping title. With mapping
     * title A: local B and remote A push B to the remote list; local A and remote C pull C into
     * the local list; local B and remote B just store B; local B and remote C record a conflict.
     */
    suspend fun resolveBothPresent(g: ActiveTaskListState): ListInventories {
        val localTitle = checkNotNull(g.localList).title
        val remoteTitle = checkNotNull(g.remoteList).title

        val m = g.mapping
        val expectedTitle = m.title

        val localMatchesExpected = (localTitle == expectedTitle)
        val remoteMatchesExpected = (remoteTitle == expectedTitle)

        return when {
            localMatchesExpected && remoteMatchesExpected -> {
                // no change needed
                g.inventories
            }

            // Checked before the one-sided cases, so two sides renamed to the same new title are
            // stored without any rename call.
            localTitle == remoteTitle -> {
                // both sides already agree on a new title
                storeTaskList(m, localTitle)
                g.inventories
            }

            // local rename happened -> apply local title to remote
            !localMatchesExpected && remoteMatchesExpected -> {
                pushLocalTitle(g, localTitle, remoteTitle)
            }

            // remote rename happened -> pull remote title into the local list
            localMatchesExpected -> {
                pullRemoteTitle(g, localTitle, remoteTitle)
            }

            else -> {
                // both sides renamed differently
                recordConflict(g)
                g.inventories
            }
        }
    }

    /**
     * Writes remoteTitle into the local provider list. It first reloads inventories and records a
     * conflict if either title moved since the caller looked. Then it confirms the provider row
     * still shows localTitle, updates with title and deleted in the WHERE clause, and reads the
     * result back. It finishes through renameLocalTaskList, which stores the title.
     */
    suspend fun pullRemoteTitle(
        x: ActiveTaskListState,
        localTitle: String,
        remoteTitle: String,
    ): ListInventories {
        val fresh = (fourth as TaskListConflictCoordinator).refreshInventories(x.operationContext)
        val latest = activeState(x.mapping, x.operationContext, fresh)
        if (latest.localList?.title != localTitle || latest.remoteList?.title != remoteTitle) {
            recordConflict(latest)
            return fresh
        }

        val session = second as ProviderSession
        val providerListId = x.mapping.localListId
        require(!providerListId.isBlank()) { "providerListId must not be blank" }
        require(!localTitle.isBlank()) { "expectedTitle must not be blank" }
        require(!remoteTitle.isBlank()) { "newTitle must not be blank" }
        session.ensureWritable()

        val before = session.listTaskLists()
            .filter { !it.deleted }
            .singleOrNull { it.id == providerListId }
        if (before?.title != localTitle) {
            raiseProviderFault(ProviderFault.READBACK_MISMATCH)
        }

        // Equal titles skip the write but still go through renameLocalTaskList, which stores the
        // title and clears the conflict.
        if (localTitle != remoteTitle) {
            val rows = (session.bridge as PlatformBridge).update(
                TaskContract.TASK_LISTS_URI,
                contentValuesOf(
                    "title" to remoteTitle,
                    "lastModified" to (session.clock as Clock).instant().toEpochMilli(),
                ),
                "taskListId=? AND title=? AND deleted=?",
                arrayOf(providerListId, localTitle, "0"),
            )
            // Because the old title is part of the WHERE clause, a rename made meanwhile makes the
            // update match 0 rows and end in MUTATION_COUNT.
            if (rows != 1) {
                raiseProviderFault(ProviderFault.MUTATION_COUNT)
            }
            val after = session.listTaskLists()
                .filter { !it.deleted }
                .singleOrNull { it.id == providerListId }
            if (after?.title != remoteTitle) {
                raiseProviderFault(ProviderFault.READBACK_MISMATCH)
            }
        }

        return renameLocalTaskList(x, remoteTitle)
    }

    /**
     * Renames the remote collection to localTitle through the context's gateway after the same
     * reload-and-compare guard, then confirms and stores the title through renameRemoteTaskList.
     * Unlike pullRemoteTitle, it issues the rename even when both titles are already equal.
     */
    suspend fun pushLocalTitle(
        x: ActiveTaskListState,
        localTitle: String,
        remoteTitle: String,
    ): ListInventories {
        val fresh = (fourth as TaskListConflictCoordinator).refreshInventories(x.operationContext)
        val latest = activeState(x.mapping, x.operationContext, fresh)
        val remote = latest.remoteList
        if (latest.localList?.title != localTitle || remote?.title != remoteTitle) {
            recordConflict(latest)
            return fresh
        }

        val gateway = x.operationContext.gateway
        gateway.renameCollection(checkNotNull(remote).key, localTitle)
        return renameRemoteTaskList(x, localTitle)
    }

    /**
     * Upserts the single conflict row for a mapping, with id "task-list-rename:" plus the mapping
     * id unless an existing row supplies one. It needs at least one surviving list. createdAt is
     * kept from the existing row, while updatedAt is always now.
     */
    suspend fun recordConflict(
        x: ActiveTaskListState,
        existing: RenameConflict? = null,
        resetResolution: Boolean = false,
        kind: ConflictKind? = null,
    ) {
        val local = x.localList
        val mapping = x.mapping
        val remote = x.remoteList
        check(local != null || remote != null) { "a conflict requires at least one surviving list" }
        val now = (third as Clock).instant()
        val localTitle = local?.title
        val remoteTitle = remote?.title
        val unchanged = existing != null &&
            existing.localTitle == localTitle &&
            existing.remoteTitle == remoteTitle

        val conflictKind = if (kind == null) {
            classifyConflict(localTitle, remoteTitle, existing?.kind)
        } else {
            // The supplied kind is also passed as the previous kind, so the check confirms that
            // classification keeps that kind for the observed titles.
            check(kind == classifyConflict(localTitle, remoteTitle, kind)) {
                "task-list conflict kind does not match the observed inventories"
            }
            kind
        }

        val dao = (first as AppDatabase).renameConflictDao()
        val id = existing?.id ?: run {
            val mappingId = mapping.id
            require(!mappingId.isBlank()) { "mappingId must not be blank" }
            "task-list-rename:$mappingId"
        }

        // An earlier choice is kept only while both titles are still the ones it was made for.
        val keepChoice = !resetResolution && unchanged && existing != null
        // Example: an existing row for titles A/B with KEEP_LOCAL, current titles A/B and no reset
        // keeps KEEP_LOCAL and its detail. Current titles A/C, or resetResolution true, store both
        // as null.
        dao.upsert(
            RenameConflict(
                id,
                mapping.accountId,
                mapping.id,
                conflictKind,
                mapping.title,
                localTitle,
                remoteTitle,
                if (keepChoice) existing?.resolution else null,
                if (keepChoice) existing?.resolutionDetail else null,
                if (existing != null) existing.createdAt else now,
                now,
            ),
        )
    }

    /** TaskListSyncer's name for reconcileTaskList. */
    suspend fun resolve(
        mapping: TaskListMapping,
        context: TaskListOperationContext,
        inventories: ListInventories,
    ): ListInventories = reconcileTaskList(mapping, context, inventories)

    /** A confirmed mapping lost one side while a deletion was pending: kept as a conflict. */
    suspend fun execute(plan: ActiveTaskListState): ListInventories {
        recordConflict(plan)
        return plan.inventories
    }

    companion object {
        /**
         * Returns exactly what activeState builds for these arguments.
         */
        @JvmStatic
        fun deletionConflictPlan(
            mapping: TaskListMapping,
            context: TaskListOperationContext,
            inventories: ListInventories,
        ): ActiveTaskListState = activeState(mapping, context, inventories)

        /**
         * Looks up the mapping's localListId and remoteListId in the inventories. A missing key
         * yields null for that side, which is how the resolvers tell which list vanished.
         */
        @JvmStatic
        fun activeState(
            mapping: TaskListMapping,
            context: TaskListOperationContext,
            inventories: ListInventories,
        ): ActiveTaskListState = ActiveTaskListState(
            mapping,
            context,
            inventories,
            inventories.localLists[mapping.localListId],
            inventories.remoteLists[mapping.remoteListId],
        )
    }
}
