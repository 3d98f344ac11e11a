package unnamed

import de.obbevan.supernotecaldav.state.AppDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The dashboard state of the stored account, re-emitted whenever its data changes (no account,
 * status unavailable, or ReadyState with the snapshot).
 */
fun SyncStore.states(): Flow<Any> {
    val accounts = (engine.store as AppDatabase).accountStateDao().observeState("primary")
    return collectTaskListSyncFlow(engine, accounts.map { listOfNotNull(it) })
}
