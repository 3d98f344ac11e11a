package unnamed

import android.view.View
import de.obbevan.supernotecaldav.R
import de.obbevan.supernotecaldav.state.AppDatabase
import de.obbevan.supernotecaldav.ui.MainActivity
import java.time.Instant
import kotlin.coroutines.Continuation
import kotlin.Unit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * MainActivity's coroutine bodies, picked by kind: 0 loads the dashboard once (on resume), 1 logs
 * out, 2 follows the dashboard data while the activity lives, 6 adds a mapping (setup).
 */
open class MainLifecycleCoroutine(
    private val activity: MainActivity,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> activity.render(activity.dashboardController.states().first())
            1 -> {
                // The password and account first, then the scheduled syncs.
                activity.services().setupController.removePrimary()
                activity.appComponents().calendarStore.cancelWork()
            }
            2 -> activity.dashboardController.states().collect { activity.render(it) }
            else -> activity.launchSetup()
        }
    }
}

class MainActivityTask(activity: MainActivity, completion: Continuation<*>?, kind: Int) :
    MainLifecycleCoroutine(activity, completion, kind)

/**
 * Shows a dashboard state: the account, its calendars and their object counts, the last run, its
 * counters and result, the progress of a running sync and the error category of a failed one.
 */
fun MainActivity.render(state: Any) {
    uiState = state as UiState
    val views = dashboard
    val snapshot = (state as? ReadyState)?.snapshot
    val formatter = CalDavSyncHelper(11, this)
    val time = { instant: Instant? -> instant?.let { formatter.formatDateTime(it) } }
    views.labelView.text = snapshot?.username
    views.valueView.text = snapshot?.eventCollectionName
    views.messageView.text = snapshot?.taskCollectionName
    views.hintView.text = snapshot?.let { "${it.eventCount} / ${it.taskCount}" }
    views.timeView.text = time(snapshot?.lastAttempt)
    views.extraView.text = time(snapshot?.lastFullSuccess)
    views.nameView.text = snapshot?.let {
        "${it.created} / ${it.updated} / ${it.deleted} / ${it.unchanged} / ${it.failed}"
    }
    views.statusView.text = when {
        snapshot?.lastAttempt == null -> null
        snapshot.error != null || snapshot.failed > 0 -> getString(R.string.items_synced_unsuccessfully)
        snapshot.created + snapshot.updated + snapshot.deleted > 0 ->
            getString(R.string.items_synced_successfully_with_changes)
        snapshot.eventCount + snapshot.taskCount == 0 ->
            getString(R.string.items_synced_successfully_without_changes_empty)
        else -> getString(R.string.items_synced_successfully_without_changes)
    }
    views.detailView.text = snapshot?.error?.name
    val running = snapshot?.runningPhase != null
    views.progressBar.visibility = if (running) View.VISIBLE else View.GONE
    if (running) {
        views.showProgress(snapshot!!.processed, snapshot.total)
    } else {
        views.progressLabel.text = null
        views.progressTextView.text = null
        views.progressDetailView.text = null
    }
}

// The names the dashboard's report (SyncReportCollector.kt) reads on the stored rows.

typealias AccountState = SyncPhase2

val Account.displayName: String get() = username

val Account.state: AccountState get() = bootstrapStatus

val SyncObjectCount.collectionName: String get() = collectionUrl

val SyncObjectCount.changeType: ChangeType get() = type

val SyncRun.progress: Int get() = processed

val SyncRun.progressTotal: Int get() = total

val SyncRun.createdLocally: Int get() = createdLocal

val SyncRun.createdRemotely: Int get() = createdRemote

val SyncRun.updatedLocally: Int get() = updatedLocal

val SyncRun.updatedRemotely: Int get() = updatedRemote

val SyncRun.deletedLocally: Int get() = deletedLocal

val SyncRun.deletedRemotely: Int get() = deletedRemote

/** A run's count of one kind of change, on both sides together; no run counts 0. */
object LocalRunVisit {
    fun of(run: SyncRun?, local: (SyncRun) -> Int, remote: (SyncRun) -> Int): Int =
        run?.let { local(it) + remote(it) } ?: 0
}

/** The conflicts that are still open. */
internal suspend fun filterUnresolvedConflicts(database: AppDatabase, conflicts: List<SyncConflict>) =
    conflicts.filter { ConflictChecks.isStillOpen(database, it) }
