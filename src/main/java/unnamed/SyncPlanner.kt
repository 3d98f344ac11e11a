package unnamed

import de.obbevan.supernotecaldav.state.AppDatabase
import java.time.Clock

// SyncEngine2's planner and executor, built under the name SyncStore with their own arguments.

fun SyncStore(local: RuntimeLocalGateways, notes: NoteSyncManager, clock: Clock) = SyncPlanner(local, notes.database, clock)

fun SyncStore(
    replayAll: suspend (List<Any>) -> List<SyncExecutionFailure>,
    @Suppress("UNUSED_PARAMETER") recovering: Boolean,
) = PlanExecutor(replayAll)

/** An item of the tablet as one collection holds it. */
class LocalObjectRef(val collection: CollectionRef, val snapshot: LocalSnapshot)

/** An item left alone this run because both sides changed it; its sync_conflict row is stored. */
class PlannedConflict(val key: Cache, val reason: ConflictReason)

/**
 * The three-way planner: for every item it compares the remote copy and the tablet copy with the
 * last agreed state (the baseline) and plans the one action that brings both sides together, or
 * records a conflict when both changed.
 */
class SyncPlanner(
    private val local: RuntimeLocalGateways,
    private val database: AppDatabase,
    private val clock: Clock,
) {
    suspend fun plan(input: SyncPlanResult): OperationPlan {
        val collections = input.collectionRefs
        val accountId = collections.first().accountId
        val hrefs = collections.mapTo(HashSet()) { it.href }
        val baselines = database.baselineDao().findByAccount(accountId).filter { it.collectionUrl in hrefs }
        val remoteItems = input.changes
        val inventory = LocalInventory(local).load(collections, baselines, remoteItems)
            .filter { it.snapshot.providerKey !in input.excludedIds }
        val records = inventory.map { it.toEntry(baselines) }
        // Checks the pass as a whole: one snapshot per collection, unique tablet and baseline keys.
        SyncSnapshot(SelectedCollections(collections.first(), collections.drop(1)), input.snapshots, ArrayList(inventory.map { it.snapshot }), baselines)
        // A new account is bootstrapped from the tablet's items as they are.
        if (!input.ready) return OperationPlan(inventory, emptyList(), baselines, records)

        val live = baselines.filter { !it.tombstoned }.associateBy { Cache(it.type, it.objectKey) }
        val remote = remoteItems.associateBy { it.key }
        val tablet = inventory.associateBy { it.snapshot.objectKey }
        val snapshotByHref = input.snapshots.associateBy { it.collection.href }
        val pending = input.pendingOperations.mapTo(HashSet()) { Cache(it.kind, it.uid) }
        val open = database.conflictDao().findByOwner(accountId)
            .filter { it.resolvedAt == null }
            .mapTo(HashSet()) { Cache(it.type, it.objectKey) }
        val operations = ArrayList<Any>()
        val deferred = ArrayList<Any>()
        for (key in LinkedHashSet(live.keys + remote.keys + tablet.keys)) {
            // Keys with an intent still recorded are replayed first; open conflicts wait for the user.
            if (key in pending) continue
            if (key in open) {
                deferred += PlannedConflict(key, ConflictReason.BOTH_CHANGED)
                continue
            }
            val baseline = live[key]
            val remoteItem = remote[key]
            val localItem = tablet[key]?.snapshot?.takeUnless { it.deleted }
            if (remoteItem == null && baseline != null && !remoteGone(baseline, snapshotByHref[baseline.collectionUrl])) continue
            val policy = remoteItem?.policy ?: baseline?.policy ?: ConflictPolicy.BIDIRECTIONAL
            when (val decision = decide(baseline, remoteItem, localItem, policy)) {
                // The server may store an item again without changing it (after our own write): later
                // conditional writes need its current ETag.
                null -> if (remoteItem != null && baseline != null && remoteItem.etag != baseline.remoteEtag) {
                    database.baselineDao().upsert(baseline.withEtag(remoteItem.etag))
                }
                is ConflictReason -> {
                    database.conflictDao().upsert(conflictOf(accountId, key, decision, baseline, remoteItem, localItem))
                    deferred += PlannedConflict(key, decision)
                }
                AcceptConvergedState.INSTANCE -> database.baselineDao().upsert(baselineOf(accountId, remoteItem!!, localItem!!, clock.instant()))
                else -> operations += SyncRequest(key, decision as ServiceHolder)
            }
        }
        return OperationPlan(operations, deferred, baselines, records)
    }

    /** The action for one item, a conflict reason, or null when both sides agree with the baseline. */
    private fun decide(baseline: SyncObjectEntity?, remote: RemoteSyncItem?, local: LocalSnapshot?, policy: ConflictPolicy): Any? {
        val remoteChanged = remote?.semanticHash != baseline?.baselineRemoteHash || (remote == null) != (baseline == null)
        val localChanged = local?.semanticHash != baseline?.baselineLocalHash || (local == null) != (baseline == null)
        val twoWay = policy == ConflictPolicy.BIDIRECTIONAL
        return when {
            remote != null && local != null && remote.semanticHash == local.semanticHash ->
                if (baseline == null || remoteChanged || localChanged) AcceptConvergedState.INSTANCE else null
            !remoteChanged && !localChanged -> null
            // Items the server owns alone follow the server whatever the tablet did.
            !twoWay || !localChanged -> when {
                remote == null -> if (local != null) TombstoneLocal.INSTANCE else null
                local == null -> if (baseline == null || !twoWay) CreateLocalOp.INSTANCE else ConflictReason.REMOTE_CHANGED_LOCAL_DELETED
                else -> ApplyRemoteAction.INSTANCE
            }
            !remoteChanged -> when {
                local == null -> if (remote != null) DeleteRemote.INSTANCE else null
                remote == null -> CreateRemote.INSTANCE
                else -> PutRemote.INSTANCE
            }
            remote == null -> if (local == null) null else ConflictReason.LOCAL_CHANGED_REMOTE_DELETED
            local == null -> ConflictReason.REMOTE_CHANGED_LOCAL_DELETED
            else -> ConflictReason.BOTH_CHANGED
        }
    }

    /** The server no longer holds [baseline]'s resource: reported deleted, or absent from a complete listing. */
    private fun remoteGone(baseline: SyncObjectEntity, snapshot: RemoteCollectionSnapshot?): Boolean {
        if (snapshot == null) return false
        val href = baseline.remoteHref ?: return false
        if (href in snapshot.deleted) return true
        return snapshot.completeness == CompletionState.COMPLETE && snapshot.failures.none { it.href == href }
    }

    private fun conflictOf(
        accountId: String,
        key: Cache,
        reason: ConflictReason,
        baseline: SyncObjectEntity?,
        remote: RemoteSyncItem?,
        local: LocalSnapshot?,
    ) = ConflictEntity(
        StateKeys.compose("conflict", accountId, key.kind.name, key.uid),
        accountId,
        key.kind,
        key.uid,
        reason,
        baseline?.baselineRemoteHash,
        baseline?.baselineLocalHash,
        remote?.semanticHash,
        local?.semanticHash,
        remote?.etag ?: baseline?.remoteEtag,
        emptyList<String>(),
        clock.instant(),
        null,
    )
}

/** Hands the planned operations to the run's replayer and reports what failed. */
class PlanExecutor(private val replayAll: suspend (List<Any>) -> List<SyncExecutionFailure>) {
    suspend fun execute(request: ExecutionRequest): ExecutionReport {
        SyncValidation.validateSnapshots(request.bindings, request.collections)
        val operations = request.operations.filterIsInstance<SyncRequest>()
        val failures = if (operations.isEmpty()) emptyList() else replayAll(operations)
        return ExecutionReport(operations, failures)
    }
}

/**
 * The tablet's items in the synced collections. A row is known by its baseline (same provider
 * key), else by the remote item it would have been written from, else as a new tablet item whose
 * provider key stands for its UID.
 */
class LocalInventory(private val local: RuntimeLocalGateways) {
    fun load(collections: List<CollectionRef>, baselines: List<SyncObjectEntity>, remote: List<RemoteSyncItem>): List<LocalObjectRef> =
        collections.flatMap { collection ->
            val events = collection.kind == ObjectType.EVENTS
            // As the remote side keys them: tasks of a task collection other than the first carry its scope.
            val scoped = !events && collection.href != collections.first { it.kind == ObjectType.TASKS }.href
            val gateway = if (events) null else local.gatewayFor(collection)
            // A list that cannot be read fails the run rather than reading as empty (which would delete).
            val rows = checkNotNull(if (gateway == null) local.events.listCalendarEvents() else gateway.reconcile()) {
                "tablet items of ${collection.href} could not be read"
            }
            val known = HashMap<String, Triple<Cache, String, ConflictPolicy>>()
            remote.filter { it.collection.href == collection.href }
                .forEach { known[localRefFor(it.key, it.remoteUid)] = Triple(it.key, it.remoteUid, it.policy) }
            baselines.filter { it.collectionUrl == collection.href && it.providerId != null }
                .forEach { known[it.providerId] = Triple(Cache(it.type, it.objectKey), it.remoteUid ?: it.objectKey, it.policy) }
            (0 until rows.count()).mapNotNull { index ->
                val row = rows[index] as RemoteItem
                val providerKey = row.etag
                val (key, uid, policy) = known[providerKey]
                    ?: Triple(
                        if (scoped) scopedItemKey(collection, ChangeType.TASK, providerKey) else Cache(if (events) ChangeType.EVENT else ChangeType.TASK, providerKey),
                        providerKey,
                        ConflictPolicy.BIDIRECTIONAL,
                    )
                val reference = referenceFor(key, providerKey, uid, policy)
                val snapshot = if (gateway == null) local.events.getEvent(reference) else gateway.get(reference)
                snapshot?.let { LocalObjectRef(collection, it) }
            }
        }
}

/** The tablet side of an item as CalendarSyncer reads it. */
fun LocalObjectRef.toEntry(baselines: List<SyncObjectEntity>): LocalEntry {
    val key = snapshot.objectKey
    val policy = baselines.firstOrNull { it.type == key.kind && it.objectKey == key.uid }?.policy ?: ConflictPolicy.BIDIRECTIONAL
    return LocalEntry(
        key,
        collection,
        policy,
        snapshot.providerKey,
        snapshot.providerId,
        snapshot.component,
        if (snapshot.deleted) null else snapshot.semanticHash,
        false,
    )
}

private fun SyncObjectEntity.withEtag(etag: String?) = SyncObjectEntity(
    id, accountId, type, objectKey, policy, collectionUrl, remoteHref, remoteUid, etag,
    providerId, providerRowId, baselineRemoteHash, baselineLocalHash, tombstoned, lastSuccessfulSync, componentShape,
)
