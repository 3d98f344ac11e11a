/*
 * Keeps per-owner sync state in an AppDatabase by delegating every read and write to its DAOs,
 * with no state of its own. A sync pass runs through syncEntries, which first stores new sync
 * tokens on the account and its task lists, then updates per-resource failure records with
 * exponential backoff. Conflict resolution checks that the stored conflict is unchanged before it
 * reads the baseline, and it verifies the baseline in a transaction. Lease and intent calls mostly
 * report success only when the DAO says exactly one row changed.
 */
package unnamed

import androidx.room.withTransaction
import de.obbevan.supernotecaldav.state.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.time.Duration
import java.time.Instant

class SyncRepository(val database: AppDatabase) {
    /**
     * The Boolean is ignored, so this builds the same repository as the primary constructor.
     */
    constructor(database: AppDatabase, @Suppress("UNUSED_PARAMETER") unused: Boolean) : this(database)

    suspend fun replacePrebootstrapConflicts(owner: String, now: Instant) {
        // Conflicts are read before the transaction opens, so a row removed in between gives an
        // update count other than 1 and the error below.
        val conflicts = database.conflictDao().findByOwner(owner)
            .filter { it.reason == ConflictReason.PREBOOTSTRAP_LOCAL_ONLY }
        database.withTransaction {
            for (conflict in conflicts) {
                // Each pre-bootstrap conflict must update exactly one row. Any other count aborts
                // the loop and rolls back conflicts already marked.
                if (database.conflictDao().markReplaced(conflict.id, now) != 1) {
                    error("pre-bootstrap issue disappeared during replacement")
                }
            }
        }
    }

    suspend fun advanceIntentStage(
        owner: String,
        from: OperationStage,
        to: OperationStage,
        at: Instant
    ): Boolean {
        // Enum declaration order defines forward, and an equal stage is rejected too. For example,
        // a from and to with the same ordinal throw IllegalArgumentException.
        require(to.ordinal > from.ordinal) { "intent stage must move forward" }
        // Gives false when no row matched, such as when the intent is no longer at from.
        return database.intentDao().advanceStage(owner, from, to, at) == 1
    }

    suspend fun getConflictBaseline(conflict: SyncConflict): SyncObjectEntity {
        // Throws before the lookup if the conflict was resolved, changed or deleted.
        confirmConflictUnchanged(conflict)
        return database.baselineDao().find(conflict.accountId, conflict.type, conflict.objectKey)
            ?: error("conflict baseline does not exist")
    }

    suspend fun verifyBaselineMatch(
        conflict: SyncConflict,
        expected: SyncObjectEntity,
        actual: SyncObjectEntity,
        instant: Instant
    ) {
        // Any mismatch throws IllegalArgumentException before anything is written.
        require(actual.id == expected.id) { "verified baseline id does not match" }
        require(actual.accountId == conflict.accountId) { "verified baseline account does not match" }
        require(
            actual.itemType == conflict.type &&
                actual.objectKey == conflict.objectKey
        ) { "verified baseline object does not match" }
        database.withTransaction {
            database.markBaselineVerified(conflict, expected, actual, instant)
        }
    }

    suspend fun findLiveEntry(conflictId: String): SyncConflict? =
        database.conflictDao().findById(conflictId)
            ?.takeIf { it.resolvedAt == null }

    suspend fun isIntentStageReached(owner: String, stage: OperationStage) =
        database.intentDao().finishStage(owner, stage) == 1

    /** Drops the recorded operation [owner] if it is still at [stage]. */
    suspend fun discardIntent(owner: String, stage: OperationStage) = isIntentStageReached(owner, stage)

    suspend fun syncEntries(
        owner: String,
        snapshots: List<RemoteCollectionSnapshot>,
        at: Instant,
        fullSync: Boolean
    ) {
        // The two steps share no transaction here, so if the second throws, the token updates from
        // the first stay stored.
        pairTasksWithEvents(owner, snapshots, at, fullSync)
        reconcileAccounts(owner, snapshots, at)
    }

    suspend fun reconcileAccounts(
        owner: String,
        snapshots: List<RemoteCollectionSnapshot>,
        at: Instant
    ) {
        // Several snapshots of the same collection are merged into one set of failures and handled
        // resources.
        val snapshotsByCollection = snapshots.groupBy { it.collection.href }
        for ((collectionHref, snapshotsInScope) in snapshotsByCollection) {
            val failingResources = snapshotsInScope
                .flatMap { it.failures }
                .groupBy { it.href }
            val handledResources = snapshotsInScope
                .flatMap { it.deleted + it.observed }
            // Resources handled without a failure in this run lose their recorded failure.
            for (href in handledResources.toSet() - failingResources.keys) {
                database.failureDao().delete(owner, collectionHref, href)
            }
            for ((href, failures) in failingResources) {
                val existing = database.failureDao().find(owner, collectionHref, href)
                val previousAttempts = existing?.attemptCount ?: 0
                // Takes the first non-null etag among this href's failures, or null if there is
                // none.
                val etag = failures.firstNotNullOfOrNull { it.etag }
                // Failure types are made distinct and sorted, so types B, A and B join to "A|B".
                val category = normalizeField(
                    "category",
                    failures.map { it.type.name }.distinct().sorted().joinToString("|")
                )
                // Exponential backoff starting at 30 seconds, capped at one day.
                val delaySeconds = ((1L shl previousAttempts.coerceAtMost(11)) * 30L)
                    .coerceAtMost(86400L)
                val nextAttemptAt = at.plus(Duration.ofSeconds(delaySeconds))
                // Each run with a failure adds one to the attempt count and sets the next attempt
                // from at.
                database.failureDao().upsert(
                    SyncFailureEntity(
                        owner,
                        collectionHref,
                        href,
                        etag,
                        category,
                        previousAttempts + 1,
                        at,
                        nextAttemptAt
                    )
                )
            }
        }
    }

    suspend fun pairTasksWithEvents(
        owner: String,
        snapshots: List<RemoteCollectionSnapshot>,
        at: Instant,
        fullSync: Boolean
    ) {
        // Throws IllegalStateException when the owner has no account row.
        val account = checkNotNull(database.accountDao().findByOwner(owner))
        // single throws unless exactly one events snapshot is present, and the same holds for the
        // account's task collection below.
        val eventsSnapshot = snapshots.single { it.collection.kind == CollectionKind.EVENTS }
        val tasksSnapshot = snapshots.single {
            it.collection.kind == CollectionKind.TASKS &&
                it.collection.href == account.taskCollectionUrl
        }
        val newToken = account.copy(
            eventSyncToken = eventsSnapshot.resolveToken(account.eventSyncToken, fullSync),
            taskSyncToken = tasksSnapshot.resolveToken(account.taskSyncToken, fullSync),
            updatedAt = at
        )
        database.accountDao().update(newToken)

        val stored = database.taskListDao().findForOwner(owner)
        for (list in stored) {
            // singleOrNull gives null for zero or several matches, and such lists keep their old
            // token.
            val tasksListSnapshot = snapshots.singleOrNull {
                it.collection.kind == CollectionKind.TASKS &&
                    it.collection.href == list.collectionUrl
            }
            if (tasksListSnapshot != null) {
                val newListToken = tasksListSnapshot.resolveToken(list.syncToken, fullSync)
                database.taskListDao().update(
                    list.copy(syncToken = newListToken, updatedAt = at)
                )
            }
        }
    }

    suspend fun tryClaimLease(owner: String): Boolean {
        // A blank owner is rejected before the database is touched.
        require(!owner.isBlank()) { "owner must not be blank" }
        return database.leaseDao().claim(owner) == 1
    }

    suspend fun purgeOwner(owner: String) =
        withContext(Dispatchers.IO) { database.clearOwner(owner) }

    suspend fun acquireLeaseUntil(owner: String, now: Instant, until: Instant): Boolean {
        require(!owner.isBlank()) { "owner must not be blank" }
        // until must be strictly later than now.
        require(until.isAfter(now)) { "expiresAt must be after now" }
        return database.leaseDao().acquire(owner, now, until) == 1
    }

    suspend fun renewLease(owner: String, instant: Instant, duration: Duration) {
        // A zero or negative duration makes acquireLeaseUntil throw IllegalArgumentException. A
        // lease that is not renewed throws IllegalStateException.
        if (acquireLeaseUntil(owner, instant, instant.plus(duration))) return

        error("sync lease was lost")
    }

    suspend fun confirmConflictUnchanged(conflict: SyncConflict) {
        val latest = database.conflictDao().findById(conflict.id)
            ?: error("conflict does not exist")
        // The stored row must equal the caller's copy and still be unresolved.
        require(latest == conflict && latest.resolvedAt == null) {
            "conflict changed during resolution"
        }
    }

    suspend fun adoptPendingTombstones(account: AccountEntity) {
        val accountId = account.id
        // Lists are read before the deletions. The account's intents, conflicts, baselines,
        // failures, events and tasks are then removed one call at a time, outside any transaction.
        val lists = database.taskListDao().findByAccount(accountId)
        database.intentDao().deleteByAccount(accountId)
        database.conflictDao().deleteByAccount(accountId)
        database.baselineDao().deleteByAccount(accountId)
        database.failureDao().deleteByAccount(accountId)
        database.eventDao().deleteByAccount(accountId)
        database.taskDao().deleteByAccount(accountId)
        for (list in lists.filter { it.state != TaskListState.TOMBSTONED }) {
            // Takes the later timestamp. For example, an account at 10:00 and a list at 10:05 give
            // 10:05.
            val confirmedAt = if (account.updatedAt >= list.updatedAt)
                account.updatedAt else list.updatedAt
            database.taskListDao().update(
                list.copy(
                    syncToken = null,
                    state = TaskListState.ADOPTION_PENDING,
                    confirmedAt = null,
                    updatedAt = confirmedAt
                )
            )
        }
    }

    suspend fun releaseLease(owner: String) {
        // Whatever release returns is not checked.
        database.leaseDao().release(owner)
    }

    suspend fun acquireLease(owner: String, now: Instant, expiresAt: Instant): Boolean {
        require(!owner.isBlank()) { "owner must not be blank" }
        require(expiresAt.isAfter(now)) { "expiresAt must be after now" }
        // Repeats the argument checks, then runs the conditional acquire inside a transaction.
        return database.withTransaction { acquireLeaseUntil(owner, now, expiresAt) }
    }
}

/**
 * TaskLock names the same class, so both names share every member above.
 */
typealias TaskLock = SyncRepository

/** Removes the sync state of the account [owner], then the account row itself. */
private suspend fun AppDatabase.clearOwner(owner: String) = withTransaction {
    // All deletions run in one transaction, so a failure rolls back every earlier delete. Unlike
    // adoptPendingTombstones, this also clears exclusions and the account row but leaves events
    // and tasks alone.
    intentDao().deleteByAccount(owner)
    conflictDao().deleteByAccount(owner)
    baselineDao().deleteByAccount(owner)
    failureDao().deleteByAccount(owner)
    exclusionDao().deleteByAccount(owner)
    accountDao().deleteById(owner)
}
