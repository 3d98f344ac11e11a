/*
 * Suspend helpers used during DAV sync, each taking its collaborators as arguments and keeping no
 * state. Two of them send a body to DavClient.put under a create or replace precondition, and one
 * hands off to SyncEngine.syncEntry. The rest write to the Room database: they refresh a stored
 * conflict with the latest remote etag and data and check that the row reads back the same, record
 * a sync marker by insert and then update, and update a task entry before running a pending-change
 * step for it.
 */
package unnamed

import de.obbevan.supernotecaldav.state.AppDatabase
import java.time.Instant
import androidx.room.util.performSuspending

object SyncContinuation {
    /**
     * client.b must be a DavClient or the cast throws; the value built from filename.href is the
     * URL given to put, and put's result is returned as it is.
     */
    suspend fun putResource(client: o0, filename: RemoteResource, body: ByteArray, precondition: CreatePrecondition): Any? {
        val davClient = client.b as DavClient
        val builder = yo()
        builder.d(null, filename.href)
        val url = builder.b()
        e0.a(url)
        return davClient.put(url, body, precondition)
    }
    /**
     * Follows the same steps as putResource, but passes a replace precondition to put.
     */
    suspend fun replaceResource(client: o0, filename: RemoteResource, body: ByteArray, precondition: ReplacePrecondition): Any? {
        val davClient = client.b as DavClient
        val builder = yo()
        builder.d(null, filename.href)
        val url = builder.b()
        e0.a(url)
        return davClient.put(url, body, precondition)
    }
    suspend fun resolveConflict(context: SyncEngine, name: String, value: String, target: SyncTarget): Any? =
        SyncEngine.syncEntry(context, name, value, target)
    suspend fun reconcileConflict(repository: SyncRepository, conflict: ConflictRecord, remote: RemoteVersion) {
        repository.refreshConflict(conflict)
        // A missing remote version gives a null etag and null data, so the refreshed row records
        // that there is no remote copy.
        val remoteEtag = when {
            remote == MissingRemoteVersion -> null
            remote is FetchedRemoteVersion -> remote.etag
            else -> {
                // An unknown remote variant is reported through Logger3.noWhenBranch and nothing is written.
                Logger3.noWhenBranch()
                return
            }
        }
        val remoteData = when {
            remote == MissingRemoteVersion -> null
            remote is FetchedRemoteVersion -> remote.data
            else -> {
                Logger3.noWhenBranch()
                return
            }
        }
        // Only the remote etag and remote data positions take new values; every other field is
        // copied from conflict as it was passed in.
        val updated = ConflictRecord(
            conflict.id, conflict.href, conflict.type,
            conflict.uid, conflict.status, conflict.localEtag,
            conflict.localData, remoteEtag, conflict.baseData,
            remoteData, conflict.fields, conflict.createdAt, conflict.resolvedAt
        )
        repository.database.conflictDao().upsert(updated)
        val readBack = repository.database.conflictDao().findById(conflict.id)
        // The stored row must read back equal to what was written; otherwise Logger3.illegalState reports it.
        if (readBack == updated) {
            return
        }
        Logger3.illegalState("refreshed conflict readback failed")
    }
    suspend fun pairTasksWithEvents(repository: SyncRepository, key: String, firstTime: Instant, secondTime: Instant): Boolean {
        val markerDao = repository.database.syncMarkerDao()
        val marker = SyncMarker(key, firstTime, secondTime)
        // Any result other than -1 counts as a new row, and the method returns true without
        // updating.
        val inserted = performSuspending(markerDao.database, false, true, qa(10, markerDao, marker))
        if ((inserted as Number).toLong() != -1L) {
            return true
        }
        val retryDao = repository.database.syncMarkerDao()
        // When the insert reports -1, an update keyed by key sets both times, and success means
        // exactly one row changed.
        val updated = performSuspending(retryDao.database, false, true, qg0(key, retryDao, firstTime, secondTime))
        return (updated as Number).toInt() == 1
    }
    suspend fun scheduleTaskCleanup(holder: vc, entry: TaskEntry, value: String, time: Instant): Any? {
        // holder.a must be an AppDatabase or the cast throws.
        val database = holder.a as AppDatabase
        val taskDao = database.taskEntryDao()
        // The copy takes value and time, and 1007 is passed to copyWith unchanged; the updated
        // entry is written before the pending-change step runs for the same id.
        val changed = TaskEntry.copyWith(entry, null, value, null, null, null, null, time, 1007)
        taskDao.update(changed)
        val pendingDao = database.pendingChangeDao()
        val id = entry.id
        return performSuspending(pendingDao.database, false, true, ek0(8, id))
    }
}
