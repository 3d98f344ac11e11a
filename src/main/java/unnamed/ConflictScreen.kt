package unnamed

import android.view.View
import android.widget.Button
import android.widget.TextView
import de.obbevan.supernotecaldav.R
import de.obbevan.supernotecaldav.state.AppDatabase
import de.obbevan.supernotecaldav.ui.ConflictActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// The conflict screen's names (SuspendTaskLambda body 3, ConflictCoroutine body 0) for
// ConflictActivity's views, ConflictDetails and the app's conflict manager.

typealias ConflictDetail = ConflictDetails

var ConflictActivity.currentConflict: ConflictDetails?
    get() = conflict
    set(value) {
        conflict = value
    }

val ConflictActivity.detailContainer: View get() = contentLayout

val ConflictActivity.detailTitle: TextView get() = titleView

/** The labels of the divergent fields, above the local values. */
val ConflictActivity.detailFields: TextView get() = localTimeView

val ConflictActivity.localValues: TextView get() = localValueView

val ConflictActivity.remoteValues: TextView get() = remoteValueView

val ConflictActivity.keepLocal: Button get() = keepLocalButton

val ConflictActivity.keepRemote: Button get() = keepRemoteButton

val ConflictActivity.message: TextView get() = messageView

val ConflictDetails.fields: List<*> get() = divergentFields

val ConflictDetails.localAvailable: Boolean get() = localWinsAllowed

val ConflictDetails.remoteAvailable: Boolean get() = remoteWinsAllowed

val UiDependencies.conflicts: ConflictManager get() = conflictController

val UiDependencies.syncManager: CalDavSyncEngine get() = statusController

val CalDavSyncEngine.database: AppDatabase get() = store as AppDatabase

/** ConflictManager.checkConflict for callers that pass their continuation. */
fun ConflictManager.loadConflict(key: String, completion: Continuation<Any?>): Any? =
    suspend { checkConflict(key) }.startCoroutineUninterceptedOrReturn(completion)

/**
 * The open conflicts as list entries, oldest first: item conflicts (only events and tasks that
 * were not local-only before the first sync can be resolved) and, while an account is stored,
 * the task-list rename conflicts.
 */
fun ConflictActivity.buildConflicts(
    conflicts: List<SyncConflict>,
    account: Any?,
    renames: List<TaskListRenameConflictEntity>,
): List<ConflictSummary> {
    val formatter = CalDavSyncHelper(11, this)
    val items = conflicts.filter { it.resolvedAt == null }.map {
        val label = getString(R.string.conflict_list_item, formatter.getTypeLabel(it.type), formatter.formatDateTime(it.detectedAt))
        val actionable = (it.type == ChangeType.EVENT || it.type == ChangeType.TASK) &&
            it.reason != ConflictReason.PREBOOTSTRAP_LOCAL_ONLY
        ConflictSummary(it.id, label, it.detectedAt, actionable)
    }
    val lists = if (account == null) emptyList() else renames.map {
        ConflictSummary(it.id, getString(R.string.conflict_list_deleted_list_item, formatter.formatDateTime(it.detectedAt)), it.detectedAt, true)
    }
    return (items + lists).sortedBy { it.detectedAt }
}
