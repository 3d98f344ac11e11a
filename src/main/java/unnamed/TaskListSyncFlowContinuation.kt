/*
 * Turns a stream of account lists into a stream of status reports for the first account.
 * flatMapLatest drops the previous account's subscriptions whenever a new list arrives. The
 * database observers for runs, conflicts, object counts and pending changes are combined, and any
 * new emission from them recomputes the report through collectSyncReport.
 */
package unnamed

import de.obbevan.supernotecaldav.state.AppDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest

@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
internal fun collectTaskListSyncFlow(
    store: CalDavSyncEngine,
    lists: Flow<List<Account>>
): Flow<Any> = lists.flatMapLatest { accounts ->
    val database = store.store as AppDatabase
    val latest = accounts.firstOrNull()
    if (latest == null) {
        LatestState()
    } else {
        val listId = latest.id
        val pendingFlow = database.taskListDao().observePendingChangeCount(listId)
        val renameFlow = database.taskListMappingDao().observeRenameConflictCount(listId)
        // Rename conflicts are added to pending changes, e.g. 2 pending and 1 rename give 3.
        val countFlow = combine(pendingFlow, renameFlow) { pending, renames -> pending + renames }
        val syncRunFlow = database.syncRunDao().observeLatestRun(listId)
        val syncRunFlow2 = database.syncRunDao().observePreviousRun(listId)
        val conflictFlow2 = database.syncConflictDao().observeConflicts(listId)
        val objectFlow = database.syncObjectDao().observeObjectCounts(listId)

        // combine emits nothing until each of the five flows has emitted at least once.
        combine(syncRunFlow, syncRunFlow2, conflictFlow2, objectFlow, countFlow) { latestRun, previousRun, conflicts, objectCounts, pendingCount ->
            collectSyncReport(latest, store, latestRun, previousRun, conflicts, objectCounts, pendingCount)
        }
    }
}
