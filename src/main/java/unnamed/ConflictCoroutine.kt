/*
 * Runs one suspending action on a single captured object, which is cast to whatever type the
 * selected case needs: loading and rendering conflicts, draining a flow, awaiting a deferred,
 * delaying, watching account state, or executing a step. Only case 5 reads the invoke argument. If
 * caseIndex and the captured object's type disagree, the cast throws ClassCastException.
 */
package unnamed

import kotlin.Unit
import de.obbevan.supernotecaldav.state.AppDatabase
import de.obbevan.supernotecaldav.ui.ConflictActivity
import java.time.Duration
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

// Several unrelated coroutine bodies share this class; caseIndex selects which one runs.
class ConflictCoroutine(
    private val caseIndex: Int,
    private var captured: Any?,
) {
    /**
     * Returns whatever the selected case returns; cases whose last call yields nothing return
     * Unit.
     */
    suspend fun invoke(argument: Any?): Any? =
        when (caseIndex) {
            0 -> loadConflicts(captured as ConflictActivity)
            1 -> (captured as Flow<*>).collect()
            2 -> {
                val holder = captured as OperationHolder
                holder.operation.perform()
            }
            3 -> {
                val work = captured as ConnectionTracker
                work.resolveWork()
                Unit
            }
            4 -> (captured as Deferred<*>).await()
            5 -> {
                // The duration is the lambda's argument, not a captured value.
                val duration = argument as Duration
                // A zero or negative duration makes delay return at once.
                delay(duration.toMillis())
            }
            6 -> {
                val observer = captured as StateObserver
                val states =
                    ((observer.databaseHolder as ValueHolder).value as AppDatabase)
                        .accountStateDao()
                        .observeState("primary")
                // Suspends while the flow stays active; a newer state cancels an onStateChanged
                // call that is still running.
                states.collectLatest { observer.onStateChanged(it) }
            }
            else -> {
                val step = captured as ActionStep
                step.execute()
                Unit
            }
        }

    private suspend fun loadConflicts(activity: ConflictActivity): Any? {
        val app = activity.appContainer()
        val manager = app.syncManager
        val state = manager.database
        // combine emits only after all three flows have emitted once, then again on each change;
        // collectLatest drops an unfinished render when a newer combination arrives.
        combine(
            state.syncConflictDao().observeSyncConflicts("primary"),
            state.accountStateDao().observeState("primary"),
            state.taskListRenameDao().observeTaskListRenames("primary"),
        ) { syncConflicts, accountStates, taskListRenames ->
            activity.buildConflicts(syncConflicts, accountStates, taskListRenames)
        }.collectLatest(activity::renderConflicts)
        // Reached only if the combined flow completes.
        return Unit
    }
}
