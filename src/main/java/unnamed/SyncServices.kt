package unnamed

import androidx.room.withTransaction
import de.obbevan.supernotecaldav.state.AppDatabase
import android.util.Log
import java.time.Clock
import java.time.Instant
import kotlin.coroutines.cancellation.CancellationException

// SyncEngine2 builds its counting, applying and bootstrapping parts under one name, SyncService,
// told apart by their arguments; each form is one of the small classes below.

fun SyncService(database: AppDatabase, clock: Clock) = SyncCounterService(database, clock)

fun SyncService(local: RuntimeLocalGateways, gatewayFor: (CollectionRef) -> LocalRepository, clock: Clock) =
    LocalApplier(local, gatewayFor, clock)

fun SyncService(
    applier: LocalApplier,
    repository: SyncRepository,
    progress: suspend (BootstrapProgress) -> kotlin.Unit,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) = AccountBootstrapper(applier, repository, progress)

/** What one run's execution did: the operations handed over and those that failed. */
class ExecutionReport(val operations: List<Any>, val failures: List<SyncExecutionFailure>)

/** What a bootstrap wrote to the tablet, and whether every remote item came through. */
class BootstrapOutcome(val created: Int, val updated: Int, val skipped: Int, val complete: Boolean)

/**
 * Stores what a run saw of each collection (sync tokens, failed resources) and counts its
 * outcome for the run record.
 */
class SyncCounterService(private val database: AppDatabase, private val clock: Clock) {
    suspend fun countExecution(
        accountId: String,
        report: ExecutionReport,
        snapshots: List<RemoteCollectionSnapshot>,
        deferred: List<Any>,
        states: Map<String, String?>,
    ): SyncRunCounts {
        val failedKeys = report.failures.mapTo(HashSet()) { it.objectKey }
        val done = report.operations.filterIsInstance<SyncRequest>().filter { it.key !in failedKeys }
        return count(accountId, done, report.failures.size, snapshots, deferred, states)
    }

    suspend fun countRecovery(
        accountId: String,
        failures: List<SyncExecutionFailure>,
        snapshots: List<RemoteCollectionSnapshot>,
        deferred: List<Any>,
        states: Map<String, String?>,
    ): SyncRunCounts = count(accountId, emptyList(), failures.size, snapshots, deferred, states)

    private suspend fun count(
        accountId: String,
        done: List<SyncRequest>,
        failed: Int,
        snapshots: List<RemoteCollectionSnapshot>,
        deferred: List<Any>,
        states: Map<String, String?>,
    ): SyncRunCounts {
        // Tokens only move on when the run left nothing behind; failed resources are kept for a
        // later retry either way.
        val selected = snapshots.filter { it.collection.href in states }
        SyncRepository(database).syncEntries(accountId, selected, clock.instant(), failed == 0)
        val isolated = selected.sumOf { it.isolated.size }
        fun done(action: ServiceHolder) = done.count { it.action == action }
        return SyncRunCounts(
            processed = done.size,
            total = done.size + failed,
            createdLocal = done(CreateLocalOp.INSTANCE),
            updatedLocal = done(ApplyRemoteAction.INSTANCE) + done(RefreshLocal.INSTANCE),
            deletedLocal = done(TombstoneLocal.INSTANCE),
            createdRemote = done(CreateRemote.INSTANCE),
            updatedRemote = done(PutRemote.INSTANCE),
            deletedRemote = done(DeleteRemote.INSTANCE),
            conflicts = deferred.count { it is PlannedConflict },
            failed = failed + isolated,
        )
    }
}

/** Writes remote items into the tablet's calendar and task lists and reads back what was stored. */
class LocalApplier(
    val local: RuntimeLocalGateways,
    private val gatewayFor: (CollectionRef) -> LocalRepository,
    private val clock: Clock,
) {
    /** The tablet's copy of [item] after writing it over [existing] (null: not there yet). */
    fun write(item: RemoteSyncItem, existing: LocalSnapshot?): LocalSnapshot? {
        val reference = referenceFor(item.key, existing?.providerKey ?: localRefFor(item.key, item.remoteUid), item.remoteUid, item.policy)
        val request = WriteRequest(reference, item.component, clock.instant())
        return if (item.collection.kind == ObjectType.EVENTS) {
            if (existing == null) local.events.createEvent(request) else local.events.updateEvent(request, existing)
        } else {
            val gateway = gatewayFor(item.collection)
            if (existing == null) gateway.create(request) else gateway.update(request, existing)
        }
    }
}

/** The tablet reference of an item: how its provider key was derived decides its identity kind. */
fun referenceFor(key: Cache, providerKey: String, uid: String, policy: ConflictPolicy): LocalReference {
    val identity = when (key.kind) {
        ChangeType.EVENT_SERIES_OCCURRENCE, ChangeType.TASK_SERIES_OCCURRENCE -> IdentityKind.SERIES_OCCURRENCE
        ChangeType.EVENT -> if (providerKey == uid) IdentityKind.REMOTE_UID else IdentityKind.NATIVE_ADOPTED
        ChangeType.TASK -> if (providerKey == localRefFor(key, uid)) IdentityKind.REMOTE_TASK_HASH else IdentityKind.NATIVE_ADOPTED
    }
    return LocalReference(key, providerKey, uid, policy, identity, null)
}

/**
 * A new account's first run: every remote item is written to the tablet (or adopted where the
 * tablet already holds the same content) and gets its baseline; items only the tablet holds are
 * recorded as pre-bootstrap issues. The account is READY once every collection came through.
 */
class AccountBootstrapper(
    private val applier: LocalApplier,
    private val repository: SyncRepository,
    private val progress: suspend (BootstrapProgress) -> kotlin.Unit,
) {
    suspend fun bootstrap(request: BootstrapRequest): BootstrapOutcome {
        val database = repository.database
        val snapshots = request.tasks.filterIsInstance<RemoteCollectionSnapshot>()
        val items = snapshots.flatMap { it.changes }
        val locals = request.objects.associateBy { it.collection.href to it.snapshot.objectKey }
        var created = 0
        var updated = 0
        var skipped = 0
        var complete = snapshots.all { it.completeness == CompletionState.COMPLETE && it.isolated.isEmpty() }
        progress(BootstrapProgress(0, items.size))
        items.forEachIndexed { index, item ->
            val existing = locals[item.collection.href to item.key]?.snapshot?.takeUnless { it.deleted }
            try {
                val stored = if (existing != null && existing.semanticHash == item.semanticHash) {
                    skipped++
                    existing
                } else {
                    val written = applier.write(item, existing)
                    if (existing == null) created++ else updated++
                    written
                }
                // A tablet copy that does not read back as the remote content gets no baseline.
                if (stored != null && stored.semanticHash == item.semanticHash) {
                    val checked = BootstrapBaseline(request.accountId, item, stored, request.createdAt)
                    database.baselineDao().upsert(baselineOf(checked.accountId, checked.remote, checked.local, checked.timestamp))
                } else {
                    complete = false
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: RuntimeException) {
                Log.w("AccountBootstrapper", "Bootstrap write failed for one item", e)
                complete = false
            }
            progress(BootstrapProgress(index + 1, items.size))
        }
        val remoteKeys = items.mapTo(HashSet()) { it.collection.href to it.key }
        val localOnly = request.objects.filter { !it.snapshot.deleted && (it.collection.href to it.snapshot.objectKey) !in remoteKeys }
        val now = request.createdAt
        database.withTransaction {
            repository.replacePrebootstrapConflicts(request.accountId, now)
            for (entry in localOnly) {
                database.conflictDao().upsert(
                    prebootstrapConflict(request.accountId, entry.snapshot, now)
                )
            }
        }
        if (complete) {
            repository.syncEntries(request.accountId, snapshots, now, true)
            val account = checkNotNull(database.accountDao().findById(request.accountId))
            database.accountDao().update(account.copy(bootstrapStatus = SyncPhase2.READY, updatedAt = now))
        }
        return BootstrapOutcome(created, updated, skipped, complete)
    }
}

/** The agreed state of an item both sides hold with the same content. */
fun baselineOf(accountId: String, item: RemoteSyncItem, local: LocalSnapshot, at: Instant) = SyncObjectEntity(
    StateKeys.compose("state", accountId, item.key.kind.name, item.key.uid),
    accountId,
    item.key.kind,
    item.key.uid,
    item.policy,
    item.collection.href,
    item.remoteHref,
    item.remoteUid,
    item.etag,
    local.providerKey,
    local.providerId,
    item.semanticHash,
    local.semanticHash,
    false,
    at,
    ContentHash.of(item.component),
)

private fun prebootstrapConflict(accountId: String, local: LocalSnapshot, at: Instant) = ConflictEntity(
    StateKeys.compose("conflict", accountId, local.objectKey.kind.name, local.objectKey.uid),
    accountId,
    local.objectKey.kind,
    local.objectKey.uid,
    ConflictReason.PREBOOTSTRAP_LOCAL_ONLY,
    null,
    null,
    null,
    local.semanticHash,
    null,
    emptyList<String>(),
    at,
    null,
)
