/*
 * Runs a sync through the screen's controller and shows the text matching its outcome in the sync
 * status view.
 */
package unnamed

import de.obbevan.supernotecaldav.R

internal suspend fun updateSyncStatusText(screen: SyncScreen, enabled: Boolean) {
    val statusText = screen.syncController.syncNow(enabled)
    val stateResId = when (statusText) {
        StateInfo2.SUCCESSFUL_WITH_CHANGES -> R.string.items_synced_successfully_with_changes
        StateInfo2.SUCCESSFUL_WITHOUT_CHANGES -> {
            // With enabled set, a success without changes uses the separate empty-variant string.
            if (enabled) R.string.items_synced_successfully_without_changes_empty
            else R.string.items_synced_successfully_without_changes
        }
        StateInfo2.FAILED -> R.string.items_synced_unsuccessfully
    }
    screen.binding.syncStatus.setText(stateResId)
}
