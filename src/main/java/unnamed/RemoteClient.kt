package unnamed

import java.time.Clock
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Runs a block while holding the one sync lease, so two runs (a sync, a conflict resolution) never
 * overlap; the lease is released however the block ends.
 */
class RemoteClient(private val leases: SyncRepository, private val clock: Clock) {
    suspend fun runExclusive(owner: String, block: suspend () -> Any?): LockResult {
        val now = clock.instant()
        if (!leases.acquireLease(owner, now, now.plus(timeout))) {
            return LockBusy
        }
        try {
            return LockAcquired(block())
        } finally {
            withContext(NonCancellable) { leases.releaseLease(owner) }
        }
    }
}
