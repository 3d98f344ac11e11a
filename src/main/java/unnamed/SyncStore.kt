package unnamed

import de.obbevan.supernotecaldav.state.AppDatabase

/**
 * MainActivity's dashboard controller (its states() is in SyncStoreStates.kt, so the sync engine,
 * which builds this class for TaskListSyncer, does not wait on the dashboard's flow code).
 */
class SyncStore(val engine: CalDavSyncEngine) {
    /** TaskListSyncer's store: opens the tablet gateway of a task list on demand (slot second). */
    constructor(database: AppDatabase, taskGateway: (TaskListConfig) -> Any?) : this(CalDavSyncEngine(database, taskGateway, null, 7))

    /** The tablet gateway of [list] (TaskListSyncer's store). */
    @Suppress("UNCHECKED_CAST")
    fun gatewayFor(list: TaskListConfig): LocalRepository = (engine.second as (TaskListConfig) -> Any?)(list) as LocalRepository
}
