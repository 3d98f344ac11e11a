/*
 * Records the lifecycle of sync runs and note sources in the Room database: a run is started
 * inside a transaction, its phase and progress are saved as it advances, and it is closed with a
 * final status, counts and hashed error categories. Each run update checks that exactly one row
 * changed and throws IllegalStateException otherwise. The extension functions at the end are thin
 * aliases giving the sequence start, enterPhase and recordProgress, then finish or markCancelled.
 */
package unnamed

import androidx.room.withTransaction
import de.obbevan.supernotecaldav.state.AppDatabase
import java.time.Clock
import java.time.Instant

class NoteSyncManager(
    val database: AppDatabase,
    private val clock: Clock,
) {
    // Marks runs that are still stored as running as failed with the "interrupted" category.
    suspend fun syncEntries(accountId: String, finishedAt: Instant) {
        // finishedAt is clamped to the run's start, so a run started at 10:05 and given 10:00 ends
        // at 10:05; any stored categories are replaced by the single hashed interrupted one.
        database.syncRunDao().findRunningRuns(accountId).forEach { run ->
            val completedAt = if (finishedAt.isBefore(run.startedAt)) run.startedAt else finishedAt
            check(
                database.syncRunDao().update(
                    run.copy(
                        status = SyncRunStatus.FAILED,
                        phase = SyncPhase.VERIFY,
                        finishedAt = completedAt,
                        errorCategoryHashes = listOf(hashMessage("category", "interrupted")),
                    ),
                ) == 1
            )
        }
    }

    /**
     * Reads the stored copy so that a run already finished elsewhere is left alone; a null run, a
     * missing row or a status other than RUNNING returns without writing.
     */
    suspend fun failIfRunning(run: SyncRun?, category: String) {
        run ?: return
        val current = database.syncRunDao().findById(run.id) ?: return
        if (current.status != SyncRunStatus.RUNNING) {
            return
        }
        appendEntry(
            run = current,
            status = SyncRunStatus.FAILED,
            counts = SyncRunCounts(),
            errorCategoryHashes = setOf(category),
        )
    }

    /**
     * Categories are sorted before hashing, so the stored order doesn't depend on set iteration:
     * {"timeout", "auth"} becomes the hashes of "auth" then "timeout". The returned run is the
     * in-memory copy, not reread after pruning.
     */
    suspend fun appendEntry(
        run: SyncRun,
        status: SyncRunStatus,
        counts: SyncRunCounts,
        errorCategoryHashes: Set<String>,
    ): SyncRun {
        val completed = run.copy(
            status = status,
            phase = SyncPhase.VERIFY,
            finishedAt = clock.instant(),
            processed = counts.processed,
            total = counts.total,
            createdLocal = counts.createdLocal,
            updatedLocal = counts.updatedLocal,
            deletedLocal = counts.deletedLocal,
            createdRemote = counts.createdRemote,
            updatedRemote = counts.updatedRemote,
            deletedRemote = counts.deletedRemote,
            conflicts = counts.conflicts,
            skipped = counts.skipped,
            unchanged = counts.unchanged,
            failed = counts.failed,
            errorCategoryHashes = errorCategoryHashes.sorted().map { hashMessage("category", it) },
        )
        // A failed check throws before the pruning below, so expired entries stay until a later
        // successful finish.
        check(database.syncRunDao().update(completed) == 1)
        database.syncRunDao().deleteExpiredEntries(completed.accountId)
        return completed
    }

    suspend fun markReauthRequired(accountId: String) {
        // An unknown account is ignored silently.
        val source = database.noteSourceDao().findById(accountId) ?: return
        database.noteSourceDao().update(
            source.copy(
                authenticationStatus = AuthenticationStatus.REAUTHENTICATION_REQUIRED,
                updatedAt = clock.instant(),
            )
        )
    }

    /**
     * The defaults keep the run's current counters, so passing only a phase changes just the
     * phase.
     */
    suspend fun saveWithStatus(
        run: SyncRun,
        phase: SyncPhase,
        processed: Int = run.processed,
        total: Int = run.total,
    ): SyncRun {
        val updated = run.copy(phase = phase, processed = processed, total = total)
        check(database.syncRunDao().update(updated) == 1)
        return updated
    }

    /**
     * Only the CONFIGURATION reason writes, and it changes only updatedAt; authenticationStatus is
     * left as it is.
     */
    suspend fun markReauthIfConfigChanged(accountId: String, source: ReasonCode) {
        if (source != ReasonCode.CONFIGURATION) {
            return
        }
        val entry = database.noteSourceDao().findById(accountId) ?: return
        database.noteSourceDao().update(entry.copy(updatedAt = clock.instant()))
    }

    /**
     * Whatever database work startRun does commits or rolls back as one Room transaction.
     */
    suspend fun runTransaction(accountId: String, syncTrigger: SyncTrigger) =
        database.withTransaction {
            database.syncRunDao().startRun(accountId, syncTrigger, clock.instant())
        }
}

// The run recorder of SyncEngine2 is its NoteSyncManager.

suspend fun NoteSyncManager.start(accountId: String, trigger: SyncTrigger): SyncRun =
    runTransaction(accountId, trigger)

/**
 * processed is capped at the new item count: 7 processed entering a phase with 5 items stores 5 of
 * 5; without itemCount the total stays unchanged.
 */
suspend fun NoteSyncManager.enterPhase(run: SyncRun, phase: SyncPhase, itemCount: Int = run.total): SyncRun =
    saveWithStatus(run, phase, processed = minOf(run.processed, itemCount), total = itemCount)

suspend fun NoteSyncManager.recordProgress(run: SyncRun, progress: BootstrapProgress): SyncRun =
    saveWithStatus(run, run.phase, processed = progress.processed, total = progress.total)

suspend fun NoteSyncManager.finish(run: SyncRun, status: SyncRunStatus, counts: SyncRunCounts, categories: Set<String>): SyncRun =
    appendEntry(run, status, counts, categories)

/**
 * Passes the raw category; appendEntry hashes it.
 */
suspend fun NoteSyncManager.markCancelled(run: SyncRun?) = failIfRunning(run, "cancelled")
