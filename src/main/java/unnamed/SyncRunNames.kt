package unnamed

import java.time.Instant

// The names the Kotlin sync code uses for SyncRun, and its named copy.

fun SyncRun.copy(
    status: SyncRunStatus = this.status,
    phase: SyncPhase = this.phase,
    finishedAt: Instant? = this.finishedAt,
    processed: Int = this.processed,
    total: Int = this.total,
    createdLocal: Int = this.createdLocal,
    updatedLocal: Int = this.updatedLocal,
    deletedLocal: Int = this.deletedLocal,
    createdRemote: Int = this.createdRemote,
    updatedRemote: Int = this.updatedRemote,
    deletedRemote: Int = this.deletedRemote,
    conflicts: Int = this.conflicts,
    skipped: Int = this.skipped,
    errorCategoryHashes: List<String> = this.errorCategoryHashes,
    unchanged: Int = this.unchanged,
    failed: Int = this.failed,
) = SyncRun(
    id, accountId, trigger, status, phase, startedAt, finishedAt, processed, total, createdLocal,
    updatedLocal, deletedLocal, createdRemote, updatedRemote, deletedRemote, conflicts, skipped,
    errorCategoryHashes, unchanged, failed,
)
