package unnamed

import de.obbevan.supernotecaldav.state.AppDatabase
import de.obbevan.supernotecaldav.ui.MainActivity

// The dashboard's task-list setting: ConnectionTracker as built by MainActivity.startUi
// (activityRef, owner = the app's TaskListSyncResolver, holder = the dashboard, scope).

typealias StateObserver = ConnectionTracker

/** The app database, read through the activity's status engine. */
val ConnectionTracker.databaseHolder: ValueHolder
    get() = ValueHolder { (activityRef as MainActivity).services().statusController.store }

/** Follows the observed account: reads whether its additional task lists are synced. */
suspend fun ConnectionTracker.onStateChanged(account: Account?) {
    val database = databaseHolder.value as AppDatabase
    delayingConnectionTakeover =
        account != null && database.taskListSettingDao().find(account.id)?.enabled == true
}

/** Switches the additional task lists; the menu label follows once the setting is stored. */
suspend fun ConnectionTracker.resolveWork(): MutationResult {
    val enabled = !delayingConnectionTakeover
    val result = (owner as TaskListSyncResolver).runSettingMutation(enabled)
    if (result == MutationResult.Success) {
        delayingConnectionTakeover = enabled
    }
    return result
}
