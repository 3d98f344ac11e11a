package unnamed

import android.content.DialogInterface
import android.view.View
import de.obbevan.supernotecaldav.R
import de.obbevan.supernotecaldav.ui.ConflictActivity
import kotlinx.coroutines.launch

/**
 * The confirm button of keep local / keep remote: queues the resolution through ConflictManager.
 * Queued closes the shown conflict (a sync, started by ConflictManager, applies it); a conflict
 * that changed meanwhile is shown again; a failure shows the error text.
 */
class ConflictConfirmListener(
    private val activity: ConflictActivity,
    private val details: ConflictDetails,
    private val choice: ConflictResolution,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.scope.launch {
            val manager = activity.services().conflictController
            when (manager.enqueueResolution(details.id, details.revision, choice)) {
                ResolveOutcome.Queued -> {
                    activity.conflict = null
                    activity.contentLayout.visibility = View.GONE
                }
                ResolveOutcome.StillConflicted -> activity.showConflict(details.id)
                else -> activity.messageView.setText(R.string.conflict_error)
            }
        }
    }
}
