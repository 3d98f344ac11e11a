package unnamed

import de.obbevan.supernotecaldav.state.AppDatabase
import java.security.MessageDigest
import java.time.Instant

internal suspend fun updateIfChanged(
    coroutine: TaskListSyncResolver,
    observation: TaskListConflictObservation,
    accountId: String?,
    mappingId: String?,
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
        TaskListRenameConflictEntity(
            currentConflict.id,
            currentConflict.accountId,
            currentConflict.mappingId,
            kind(accountId, mappingId, currentConflict.kind),
            currentMapping.displayName,
            accountId,
            mappingId,
            resolution,
            if (includeFingerprint) observation.contentFingerprint else null,
            currentConflict.detectedAt,
            detectedAt,
        ),
    )
    return true
}

// updateIfChanged's accountId and mappingId are the local and the remote list name it stores.

val TaskListSyncResolver.store: Any? get() = first

/** The kind of a rename conflict with these names: a missing name is a deleted list. */
private fun kind(localName: String?, remoteName: String?, current: RenameConflictType): RenameConflictType = when {
    localName == null -> if (current == RenameConflictType.LOCAL_DELETED_REMOTE_CONTENT_CHANGED) current else RenameConflictType.LOCAL_DELETED_REMOTE_RENAMED
    remoteName == null -> if (current == RenameConflictType.REMOTE_DELETED_LOCAL_CONTENT_CHANGED) current else RenameConflictType.REMOTE_DELETED_LOCAL_RENAMED
    else -> RenameConflictType.DIVERGENT_RENAME
}

// A task-list rename conflict on the conflicts screen (ConflictManager.checkConflict/tryResolve).

private fun revisionOf(conflict: TaskListRenameConflictEntity, mapping: TaskListMapping): String =
    MessageDigest.getInstance("SHA-256")
        .digest(listOf(conflict.id, conflict.localName, conflict.remoteName, mapping.displayName, conflict.updatedAt).joinToString("\n").toByteArray())
        .joinToString("") { "%02x".format(it) }

/** The open rename conflict as details: the list name locally and remotely. */
suspend fun TaskListSyncResolver.loadDetails(client: ApiClient, session: DavSession, key: String): ConflictDetails? {
    val database = first as AppDatabase
    val conflict = database.renameConflictDao().findById(key) ?: return null
    val mapping = database.taskListMappingDao().findById(conflict.mappingId) ?: return null
    if (conflict.resolution != null) return null
    return ConflictDetails(
        conflict.id, mapping.displayName, listOf("summary"),
        listOf(conflict.localName.orEmpty()), listOf(conflict.remoteName.orEmpty()),
        revisionOf(conflict, mapping), true, true,
    )
}

/** Stores the chosen side on the rename conflict; the next sync applies it. False when it changed. */
suspend fun TaskListSyncResolver.resolve(client: ApiClient, session: DavSession, key: String, revision: String, choice: ConflictResolution): Boolean {
    val database = first as AppDatabase
    val conflict = database.renameConflictDao().findById(key) ?: return false
    val mapping = database.taskListMappingDao().findById(conflict.mappingId) ?: return false
    if (conflict.resolution != null || revisionOf(conflict, mapping) != revision) return false
    val observation = TaskListConflictObservation(conflict, mapping, null, null, conflict.resolutionContentFingerprint)
    return updateIfChanged(this, observation, conflict.localName, conflict.remoteName, choice, (third as java.time.Clock).instant(), false)
}
