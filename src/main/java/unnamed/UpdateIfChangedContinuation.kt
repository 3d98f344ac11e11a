package unnamed

import de.obbevan.supernotecaldav.state.AppDatabase
import java.time.Instant

internal suspend fun updateIfChanged(
    coroutine: TaskListSyncResolver,
    observation: TaskListConflictObservation,
    accountId: String,
    mappingId: String,
    resolution: ConflictResolution,
    detectedAt: Instant,
    includeFingerprint: Boolean,
): Boolean {
    val mapping = observation.mapping
    val original = observation.conflict
    // Both records are re-read to compare against the observed snapshot.
    val currentConflict = (coroutine.store as AppDatabase).renameConflictDao().getTaskListConflict(original.id)
    val currentMapping = (coroutine.store as AppDatabase).taskListMappingDao().getMapping(mapping.id)
    // Only write when neither record changed since it was observed.
    if (currentConflict != original || currentMapping != mapping) {
        // Nothing is written when the check fails.
        return false
    }
    (coroutine.store as AppDatabase).renameConflictDao().updateTaskListConflict(
        RenameConflict(
            id = currentConflict.id,
            accountId = currentConflict.accountId,
            mappingId = currentConflict.mappingId,
            kind = kind(accountId, mappingId, currentConflict.kind),
            remoteDisplayName = currentMapping.displayName,
            sourceDisplayName = accountId,
            existingInternalName = mappingId,
            acceptedResolution = resolution,
            sourceReadFingerprint = if (includeFingerprint) observation.contentFingerprint else null,
            detectedAt = currentConflict.detectedAt,
            updatedAt = detectedAt,
        ),
    )
    return true
}
