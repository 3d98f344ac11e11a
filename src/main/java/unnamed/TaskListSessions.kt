/*
 * Extensions on TaskListSyncResolver that read its untyped slots by cast, so each expects first to
 * fourth to hold the types it casts to; a mismatch throws ClassCastException. openSession combines
 * the registry's local task source, the request's pending operations, change entries and
 * deletions, and a clock into one SyncSession. loadConflictDetails returns null unless an open
 * conflict, its mapping and the account match, then pairs the mapping with the current local and
 * remote lists.
 */
package unnamed

// TaskListSyncResolver roles that nothing calls yet and whose types are not written: the
// sync-session builder (first = the gateway registry) and the rename-conflict details view.
// This file stays out of the build until those types exist.

    fun TaskListSyncResolver.openSession(gateway: RemoteTaskGateway, request: SyncRequest): SyncSession {
        val accountId = request.account.id
        val mode = request.mode
        val registry = first as GatewayRegistry
        val local = LocalTaskSource(
            registry.provider,
            registry.mapper,
            registry.accounts,
            registry.gateways,
            registry::taskGateway,
        )
        val pending = PendingChangeSource(
            second as SyncStore,
            request.operations,
            request.changes.groups.flatMap { it.entries },
            request.deletions.items,
        )
        val time = SyncClock(third as Clock, fourth as ZoneId)
        return SyncSession(SyncSessionState(accountId, mode, gateway, local, pending, time))
    }

    suspend fun TaskListSyncResolver.loadConflictDetails(
        conflictId: String,
        account: AccountRecord,
        scope: ListScope,
        gateway: RemoteTaskGateway,
    ): RenameConflictDetails? {
        val database = first as AppDatabase
        val conflict = database.renameConflictDao().findById(conflictId) ?: return null
        val mapping = database.taskListMappingDao().findById(conflict.mappingId) ?: return null
        // Details exist only for unresolved conflicts on active mappings of this account.
        if (
            mapping.accountId != account.id ||
            mapping.state != TaskListState.ACTIVE ||
            conflict.resolution != null
        ) {
            return null
        }

        val inventories = (fourth as TaskListInspector).loadInventories(account, scope.collection, gateway)
        val local = inventories.localLists[mapping.localListId]
        val remote = inventories.remoteLists[mapping.remoteListId]
        // When second is null, the safe calls below leave detail null.
        val inspector = second as TaskListInspector?
        val detail = if (local == null && remote != null) {
            inspector?.describeRemoteOnly(mapping, remote, gateway)
        } else if (remote == null && local != null) {
            inspector?.describeLocalOnly(mapping)
        } else {
            // With both lists present or both gone, no one-sided description applies.
            null
        }
        return RenameConflictDetails(conflict, mapping, local, remote, detail)
    }
