package unnamed

import de.obbevan.supernotecaldav.state.AppDatabase

object ConflictChecks {
    /** A conflict is still open while its stored row exists and has not been resolved. */
    @JvmStatic
    suspend fun isStillOpen(database: AppDatabase, conflict: ConflictEntity): Boolean =
        database.conflictDao().find(conflict.id)?.let { it.resolvedAt == null } ?: false
}
