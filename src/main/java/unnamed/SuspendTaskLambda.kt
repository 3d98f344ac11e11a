/*
 * Runs several suspend bodies through one continuation class. The caller's invoke builds a fresh
 * instance with create, which copies taskId and the fields that body needs, then starts it with s.
 * Each shown body is a state machine keyed on label: state 0 checks the incoming result, sets
 * label to 1 and makes a suspending call, returning COROUTINE_SUSPENDED if that call suspends. On
 * resume, state 1 rechecks the result and continues. receiver carries the launch argument, while
 * captured holds either a captured value or, in the dashboard body, a value kept across the
 * suspension.
 */
package unnamed

import android.view.View
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import de.obbevan.supernotecaldav.ui.ConflictActivity
import de.obbevan.supernotecaldav.ui.MainActivity
import java.time.Clock
import java.time.Duration
import kotlin.coroutines.Continuation

/**
 * Several suspend lambda bodies merged into one class; [taskId] selects the body
 * and [label] holds the resume point of the running body.
 */
class SuspendTaskLambda : CoroutineLambda, BinaryCallable {
    /**
     * Resume point: 0 before the first step and 1 after the suspending call; any other value makes
     * the shown bodies report an illegal state and return null.
     */
    @JvmField var label: Int = 0
    @JvmField val taskId: Int
    /**
     * Mutable because create and runDashboard write it after construction.
     */
    @JvmField var captured: Any? = null
    @JvmField val receiver: Any?

    constructor(receiver: Any?, completion: Continuation<Any?>?, taskId: Int) : super(2, completion) {
        this.taskId = taskId
        this.receiver = receiver
    }

    constructor(captured: Any?, receiver: Any?, completion: Continuation<Any?>?, taskId: Int) : super(2, completion) {
        this.taskId = taskId
        this.captured = captured
        this.receiver = receiver
    }

    override fun invoke(first: Any?, second: Any?): Any? {
        // create returns a new instance, so this instance keeps label 0 and can be invoked again.
        val task = create(second as Continuation<Any?>, first) as SuspendTaskLambda
        if (taskId == 11) {
            // the renewal loop never finishes, so the caller always sees a suspension
            task.s(UnitValue.INSTANCE)
            return COROUTINE_SUSPENDED
        }
        return task.s(UnitValue.INSTANCE)
    }

    /**
     * Ids 0, 1, 2, 10, 13 and the fallback store the first invoke argument in captured, and ids
     * 3–5, 7–9, 11, 12 and 14 copy this instance's captured. Id 6 leaves captured empty because
     * runDashboard fills it. Any id not listed becomes 15.
     */
    override fun create(completion: Continuation<Any?>?, value: Any?): Continuation<Any?> = when (taskId) {
        0, 1, 2, 10, 13 -> SuspendTaskLambda(receiver, completion, taskId).also { it.captured = value }
        3, 4, 5, 7, 8, 9, 11, 12, 14 -> SuspendTaskLambda(captured, receiver, completion, taskId)
        6 -> SuspendTaskLambda(receiver, completion, 6)
        else -> SuspendTaskLambda(receiver, completion, 15).also { it.captured = value }
    }

    override fun s(result: Any?): Any? = when (taskId) {
        3 -> runConflictView(result)
        4 -> runSuspendCall(result, false)
        5 -> runSuspendCall(result, true)
        6 -> runDashboard(result)
        8 -> runSuspendCall(result, false)
        // The other bodies (constraint trackers, flow, Room and lease steps) are in
        // SuspendTaskLambdaBodies.kt, outside the build.
        else -> throw UnsupportedOperationException("body $taskId")
    }

    private fun runConflictView(result: Any?): Any? {
        val activity = captured as ConflictActivity
        var outcome = result
        when (label) {
            0 -> {
                ResultChecks.throwOnFailure(outcome)
                val conflicts = activity.services().conflicts
                val conflictId = receiver as String
                // The label is set before the call so that a later resume enters state 1 instead
                // of repeating the load.
                label = 1
                outcome = conflicts.loadConflict(conflictId, this)
                if (outcome === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> ResultChecks.throwOnFailure(outcome)
            else -> {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // A null detail clears currentConflict, hides the detail container and shows a fixed
        // message; otherwise every detail field is shown.
        val detail = outcome as ConflictDetail?
        if (detail == null) {
            activity.currentConflict = null
            activity.detailContainer.visibility = View.GONE
            activity.message.setText(2131296300)
        } else {
            activity.currentConflict = detail
            activity.detailContainer.visibility = View.VISIBLE
            val title = detail.title
            val remoteAvailable = detail.remoteAvailable
            val localAvailable = detail.localAvailable
            activity.detailTitle.text = title
            activity.detailFields.text = detail.fields.joinToString("\n")
            activity.localValues.text = detail.localValues.joinToString("\n")
            activity.remoteValues.text = detail.remoteValues.joinToString("\n")
            activity.keepLocal.isEnabled = localAvailable
            activity.keepRemote.isEnabled = remoteAvailable
            // A missing remote side takes priority. For example, with both flags false the message
            // is the remote-side text, and with both true it is empty.
            activity.message.text = if (!remoteAvailable) activity.getString(2131296314) else if (!localAvailable) activity.getString(2131296302) else ""
        }
        return UnitValue.INSTANCE
    }

    private fun runSuspendCall(result: Any?, unwrap: Boolean): Any? = when (label) {
        0 -> {
            ResultChecks.throwOnFailure(result)
            val block = captured as BinaryCallable
            // Task 5 passes the holder's value, while tasks 4 and 8 pass receiver itself.
            val argument = if (unwrap) (receiver as ValueHolder).value else receiver
            label = 1
            // The block's return value is passed straight back, so the caller receives either
            // COROUTINE_SUSPENDED or the final value. After a resume, state 1 returns the
            // delivered result unchanged.
            block.invoke(argument, this)
        }
        1 -> {
            ResultChecks.throwOnFailure(result)
            result
        }
        else -> {
            Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
            null
        }
    }

    private fun runDashboard(result: Any?): Any? {
        var outcome = result
        val dashboard: DashboardViews
        when (label) {
            0 -> {
                ResultChecks.throwOnFailure(outcome)
                val activity = receiver as MainActivity
                dashboard = activity.dashboard
                val viewModel = activity.viewModel
                // The dashboard is kept in captured because the local val does not survive a
                // suspension; state 1 reads it back from there.
                captured = dashboard
                label = 1
                outcome = (viewModel.settingsStore as SettingsStore).readSyncMode(this)
                if (outcome === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> {
                dashboard = captured as DashboardViews
                ResultChecks.throwOnFailure(outcome)
            }
            else -> {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // Maps the SyncMode ordinal (0, 1 or 2) to a status string; any other ordinal reports a
        // missing when branch and returns null.
        val textRes = when ((outcome as SyncMode).ordinal) {
            0 -> 2131296409
            1 -> 2131296407
            2 -> 2131296408
            else -> {
                Failures.noWhenBranch()
                return null
            }
        }
        dashboard.statusText.setText(textRes)
        return UnitValue.INSTANCE
    }

}
