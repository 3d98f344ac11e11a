package unnamed

import de.obbevan.supernotecaldav.state.AppDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * MainActivity's dashboard controller: the dashboard state of the stored account, re-emitted
 * whenever its data changes (no account, status unavailable, or ReadyState with the snapshot).
 */
class SyncStore(private val engine: CalDavSyncEngine) {
    /** TaskListSyncer's store: opens the tablet gateway of a task list on demand (slot second). */
    constructor(database: AppDatabase, taskGateway: (TaskListConfig) -> Any?) : this(CalDavSyncEngine(database, taskGateway, null, 7))

    /** The tablet gateway of [list] (TaskListSyncer's store). */
    @Suppress("UNCHECKED_CAST")
    fun gatewayFor(list: TaskListConfig): LocalRepository = (engine.second as (TaskListConfig) -> Any?)(list) as LocalRepository

    fun states(): Flow<Any> {
        val accounts = (engine.store as AppDatabase).accountStateDao().observeState("primary")
        return collectTaskListSyncFlow(engine, accounts.map { listOfNotNull(it) })
    }
}
