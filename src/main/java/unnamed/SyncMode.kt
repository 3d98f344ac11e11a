package unnamed

import android.widget.TextView
import de.obbevan.supernotecaldav.ui.MainActivity
import kotlin.coroutines.Continuation

// SuspendTaskLambda body 6: the dashboard's status line by sync mode (status_sync_mode_0..2).
// No button starts it (add_mapping_button opens setup, see MainLifecycleCoroutine kind 6).

/** What the app syncs: nothing (no ready account), the two calendars, or also the other task lists. */
enum class SyncMode { NOT_CONFIGURED, CALENDARS, ADDITIONAL_TASK_LISTS }

typealias DashboardViews = MainViewHolder

val MainViewHolder.statusText: TextView get() = statusView

val MainActivity.viewModel: MainActivity get() = this

val MainActivity.settingsStore: Any get() = SettingsStore(this)

class SettingsStore(private val activity: MainActivity) {
    @Suppress("UNUSED_PARAMETER")
    fun readSyncMode(completion: Continuation<Any?>): Any = when {
        activity.uiState !is ReadyState -> SyncMode.NOT_CONFIGURED
        activity.taskListSettings.delayingConnectionTakeover -> SyncMode.ADDITIONAL_TASK_LISTS
        else -> SyncMode.CALENDARS
    }
}
