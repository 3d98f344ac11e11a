/*
 * Settles one sync conflict by either pushing the local state to the remote side or adopting the
 * remote state locally, then writing a new baseline. resolveById loads the live conflict and its
 * stored baseline, checks that they agree, fetches the remote body and the local state, and goes
 * on only if their hash matches the caller's digest. KEEP_LOCAL runs resolveConflict, which writes
 * to the remote through selectState; KEEP_REMOTE runs resolveWithStrategy, which applies the
 * remote state locally. Both end with the same consistency check and baseline write.
 */
package unnamed

import java.time.Clock
import kotlinx.coroutines.withContext

class ConflictResolver(
    val store: SyncRepository,
    val remote: CalDavSync,
    val strategies: RemoteChangeResolver,
    val clock: Clock,
) {
    /**
     * On StaleStateException, the newer remote state carried by the exception is recorded on the
     * conflict and STILL_CONFLICTED is returned; the inner finally releases that state even if
     * recording throws.
     */
    suspend fun resolveConflict(conflict: SyncConflict, baseline: SyncObject, remoteState: RemoteOutcome, localState: LocalSnapshot): ConflictResolution2 {
        val resolvedRemoteState = try {
            selectState(baseline, remoteState, localState)
        } catch (failure: StaleStateException) {
            // The remote side could not be updated; the conflict stays open.
            try {
                withContext(store.dispatcher) {
                    store.recordRemoteState(conflict, failure.currentRemoteState)
                }
                return ConflictResolution2.STILL_CONFLICTED
            } finally {
                release(failure.currentRemoteState)
            }
        }
        try {
            // A failed check skips the baseline write, but the finally below still runs.
            requireConsistent(baseline, resolvedRemoteState, localState)
            val resolvedAt = clock.instant()
            val state = toSyncObject(baseline, resolvedRemoteState, localState, resolvedAt)
            store.verifyBaselineMatch(conflict, baseline, state, resolvedAt)
        } finally {
            // The caller releases the state it passed in.
            if (resolvedRemoteState !== remoteState) {
                // The identity check releases only a state that selectState produced, so the
                // caller's remoteState is not released twice.
                release(resolvedRemoteState)
            }
        }
        return ConflictResolution2.RESOLVED
    }

    /**
     * Handles KEEP_REMOTE. With no remote copy, the baseline becomes an event or task item with a
     * null body and goes to the matching resolver. A ResolutionFailure returns STILL_CONFLICTED
     * before anything is written.
     */
    suspend fun resolveWithStrategy(conflict: SyncConflict, baseline: SyncObject, remoteState: RemoteOutcome, localState: LocalSnapshot): ConflictResolution2 {
        val resolvedLocalState = try {
            when (remoteState) {
                RemoteAbsent -> {
                    when (baseline.itemType) {
                        ChangeType.EVENT, ChangeType.EVENT_SERIES_OCCURRENCE ->
                            strategies.eventResolver.resolve(RemoteChangeResolver.buildEventItem(baseline, null), strategies.clock.instant(), localState)
                        else -> strategies.taskResolver.resolve(RemoteChangeResolver.buildTaskItem(baseline, null), strategies.clock.instant(), localState)
                    }
                }
                is RemotePresent ->
                    strategies.resolveAgainstRemote(baseline, remoteState, localState)
                else -> error("unknown remote state")
            }
        } catch (_: ResolutionFailure) {
            return ConflictResolution2.STILL_CONFLICTED
        }
        requireConsistent(baseline, remoteState, resolvedLocalState)
        // The resolution step above takes its time from strategies.clock, but this timestamp comes
        // from this class's clock.
        val resolvedAt = clock.instant()
        val state = toSyncObject(baseline, remoteState, resolvedLocalState, resolvedAt)
        store.verifyBaselineMatch(conflict, baseline, state, resolvedAt)
        return ConflictResolution2.RESOLVED
    }

    /**
     * Local deleted with a remote copy deletes it; local deleted with no remote copy returns
     * RemoteAbsent with no call; otherwise a remote copy is replaced, or a new one is put with an
     * empty body.
     */
    suspend fun selectState(baseline: SyncObject, remoteState: RemoteOutcome, localState: LocalSnapshot): RemoteOutcome = when {
        localState.deleted && remoteState is RemotePresent ->
            remote.deleteResource(baseline, remoteState, baseline.href)
        localState.deleted -> RemoteAbsent
        remoteState is RemotePresent ->
            remote.replaceResource(baseline, remoteState, localState, ReplaceBody(baseline.href))
        else -> remote.putResource(baseline, localState, PutBody.Empty)
    }

    suspend fun resolveById(conflictId: String, resolution: ConflictResolution, localStateHash: StateDigest): ConflictResolution2 {
        require(!conflictId.isBlank()) { "conflictId must not be blank" }
        // A conflict with no live entry counts as already resolved rather than as an error.
        val open = store.findLiveEntry(conflictId) ?: return ConflictResolution2.ALREADY_RESOLVED
        val storedBaseline = store.getConflictBaseline(open)
        require(open.resolvedAt == null) { "conflict is already resolved" }
        require(open.accountId == storedBaseline.accountId) { "conflict account does not match baseline" }
        require(open.type == storedBaseline.itemType && open.objectKey == storedBaseline.objectKey) {
            "conflict object does not match baseline"
        }
        // Only BIDIRECTIONAL objects may push local state to the remote side.
        if (resolution == ConflictResolution.KEEP_LOCAL && storedBaseline.policy != ConflictPolicy.BIDIRECTIONAL) {
            throw ConflictStateException("remote-only object cannot keep local state")
        }
        val remoteState = remote.fetchRemoteBody(storedBaseline)
        try {
            val localState = strategies.resolveFromRemote(storedBaseline)
            val actualHash = hashConflict(open, remoteState, localState)
            // If the conflict, remote and local states no longer hash to the caller's digest,
            // nothing is written and the conflict stays open.
            if (actualHash != localStateHash.value as String) {
                return ConflictResolution2.STILL_CONFLICTED
            }
            return when (resolution) {
                ConflictResolution.KEEP_REMOTE -> resolveWithStrategy(open, storedBaseline, remoteState, localState)
                ConflictResolution.KEEP_LOCAL -> resolveConflict(open, storedBaseline, remoteState, localState)
            }
        } finally {
            // This is the release that resolveConflict leaves to its caller.
            release(remoteState)
        }
    }
}
