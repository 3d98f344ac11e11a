/*
 * Syncs the source mapping at the stored instant, then calls syncSession for the target mapping
 * once that first step has returned.
 */
package unnamed

import java.time.Instant

class InstantSyncLambda(private val syncer: TaskListSyncer, private val sourceKey: TaskListMapping, private val timestamp: Instant, private val targetKey: TaskListMapping){
    suspend operator fun invoke() {
        val db = syncer.database
        TaskListSyncer.syncMapping(syncer, sourceKey, timestamp)
        db.taskListMappingDao().syncSession(targetKey)
    }
}
