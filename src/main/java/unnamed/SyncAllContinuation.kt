/*
 * Walks the request plan's entries in order and gathers each key's remote, local, conflict and
 * failure records into an EntryPersistenceContext. Each entry is then reconciled or re-checked,
 * and after the loop the source syncs all entries once.
 */
package unnamed

import java.time.Instant
import java.util.Objects

internal suspend fun syncAll(
    request: CalendarRequest,
    syncer: CalDavSyncEngine,
    calendarId: String,
    url: List<PlannedEntry>,
    startTime: Instant,
    remoteMap: LinkedHashMap<EntryKey, RemoteEntry>,
    localMap: LinkedHashMap<EntryKey, LocalEntry>,
    conflictMap: LinkedHashMap<EntryKey, SyncObject>,
    resultMap: LinkedHashMap<EntryKey, SyncExecutionFailure>,
    progress: Counter,
) {
    val entries = request.plan.entries as List<PlannedEntry>
    for (entry in entries) {
        val key = entry.key
        // A key absent from a map yields null in the context.
        val remote = remoteMap[key]
        val local = localMap[key]
        val conflict = conflictMap[key]
        val context = EntryPersistenceContext(calendarId, key, remote, local, conflict,
            Objects.requireNonNull(startTime))
        val result = resultMap[key]
        // Entries without a recorded failure are reconciled, the others re-checked.
        if (result == null) {
            CalDavSyncEngine.reconcileItem(syncer, entry.item, context, progress)
        } else {
            CalDavSyncEngine.checkPrecondition(syncer, result, context, progress)
        }
        // Counts every entry, whichever branch ran.
        progress.count++
    }
    // The last argument is true only when the request recorded no failures.
    syncer.source.syncEntries(calendarId, url, startTime, request.failures.isEmpty())
}
