/*
 * Holds two unrelated coroutine bodies, and variant picks one. Both are started through invoke,
 * which makes a fresh copy with p and drives it with s. Variant 0 runs the setup repository with a
 * username, a password char array and two callbacks. It wipes the array on every exit, cancels the
 * activity's setup job, resets the progress row, and then either finishes the activity or shows
 * the setup message. Variant 1 launches a BackgroundTask that drives a ProgressRow, runs a block,
 * and then cancels and joins that task. Only after that does it return the block's wrapped result
 * or rethrow its failure. The nullable fields change meaning by variant, as their names show.
 */
package unnamed

import de.obbevan.supernotecaldav.R
import android.app.Activity
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.ProgressBar
import android.widget.TextView
import de.obbevan.supernotecaldav.ui.SetupActivity
import java.util.Arrays
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Variant 0 runs the account setup started from [SetupActivity];
 * variant 1 runs a block while a companion task updates a progress row.
 */
class SetupLoginCoroutine : CoroutineLambda, (Any?, Any?) -> Any? {
    /**
     * Variant 0 uses 0 before runSetup and 1 after it. Variant 1 uses 0 before the block, 1 while
     * the block runs, 2 while joining after success and 3 while joining after failure.
     */
    @JvmField
    var label: Int = 0

    @JvmField
    val variant: Int

    /**
     * Holds the SetupActivity in variant 0. In variant 1 it holds the launched Job from the start
     * of the block until the join begins.
     */
    @JvmField
    var activityOrJob: Any? = null

    @JvmField
    val text: String

    /**
     * Holds the username in variant 0. In variant 1 it holds the js result (label 2) or the caught
     * Throwable (label 3) while the join suspends.
     */
    @JvmField
    var usernameOrResult: Any? = null

    /**
     * Holds the password array in variant 0. In variant 1 it holds the CoroutineScope given to p,
     * and is cleared once the job is launched.
     */
    @JvmField
    var passwordOrScope: Any? = null

    @JvmField
    val callbackOrBlock: Any

    @JvmField
    val callbackOrRow: Any

    /**
     * The scope is not a parameter here, so p sets it on the copy right after construction.
     */
    constructor(block: (Any?) -> Any?, row: ProgressRow, text: String, completion: Continuation<Any?>) : super(2, completion) {
        variant = 1
        callbackOrBlock = block
        callbackOrRow = row
        this.text = text
    }

    /**
     * The password array is stored by reference, not copied, so wiping it in s clears the caller's
     * array.
     */
    constructor(
        activity: SetupActivity,
        text: String,
        username: String,
        password: CharArray,
        firstCallback: zg,
        secondCallback: zg,
        completion: Continuation<Any?>?,
    ) : super(2, completion) {
        variant = 0
        activityOrJob = activity
        this.text = text
        usernameOrResult = username
        passwordOrScope = password
        callbackOrBlock = firstCallback
        callbackOrRow = secondCallback
    }

    /**
     * Both branches are the same. Each call runs on a new copy from p, starting at label 0, so
     * this instance's fields are never changed by invoke.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val variant = this.variant
        val unit = Unit
        val receiver = scope as CoroutineScope?
        val continuation = completion as Continuation<Any?>
        when (variant) {
            0 -> return (p(continuation, receiver) as SetupLoginCoroutine).s(unit)
            else -> return (p(continuation, receiver) as SetupLoginCoroutine).s(unit)
        }
    }

    /**
     * Variant 0 ignores value. Variant 1 keeps value as the scope that the companion task is
     * launched in.
     */
    override fun p(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        val variant = this.variant
        val callbackOrRow = this.callbackOrRow
        val callbackOrBlock = this.callbackOrBlock
        when (variant) {
            0 -> {
                val activity = activityOrJob as SetupActivity
                val username = usernameOrResult as String
                val password = passwordOrScope as CharArray
                val firstCallback = callbackOrBlock as zg
                val secondCallback = callbackOrRow as zg
                return SetupLoginCoroutine(activity, text, username, password, firstCallback, secondCallback, completion)
            }
            else -> {
                val copy = SetupLoginCoroutine(callbackOrBlock as (Any?) -> Any?, callbackOrRow as ProgressRow, text, completion)
                copy.passwordOrScope = value
                return copy
            }
        }
    }

    override fun s(result: Any?): Any? {
        val variant = this.variant
        val callbackOrBlock = this.callbackOrBlock
        val callbackOrRow = this.callbackOrRow
        val suspended = COROUTINE_SUSPENDED
        val unit: Any = Unit
        when (variant) {
            0 -> {
                val password = passwordOrScope as CharArray
                val activity = activityOrJob as SetupActivity
                val state = label
                // The password is wiped whether the setup call succeeds or fails.
                val outcomeValue: Any? = if (state != 0) {
                    if (state != 1) {
                        Logger3.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        ResultChecks.throwOnFailure(result)
                        result
                    } catch (e: Throwable) {
                        // Reached when runSetup finished with a failure after suspending. The
                        // password is wiped before the failure is rethrown.
                        Arrays.fill(password, 0, password.size, '\u0000')
                        throw e
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    try {
                        val repository: SetupRepository = activity.appContainer().setupRepository
                        val text = this.text
                        val username = usernameOrResult as String
                        val firstCallback = callbackOrBlock as zg
                        val secondCallback = callbackOrRow as zg
                        // The label is set before the call so that a suspended runSetup resumes
                        // into the state-1 branch.
                        label = 1
                        val value = repository.runSetup(text, username, password, firstCallback, secondCallback, this)
                        if (value === suspended) {
                            return suspended
                        }
                        value
                    } catch (e: Throwable) {
                        Arrays.fill(password, 0, password.size, '\u0000')
                        throw e
                    }
                }
                // A wrong result type throws here, and the array is still cleared first.
                val outcome: SetupOutcome = try {
                    outcomeValue as SetupOutcome
                } catch (e: Throwable) {
                    Arrays.fill(password, 0, password.size, '\u0000')
                    throw e
                }
                Arrays.fill(password, 0, password.size, '\u0000')

                // The activity's job reference is dropped after cancelling, so later code does not
                // see a finished job.
                activity.setupJob?.cancel(null)
                activity.setupJob = null

                // Restores the status row to its idle layout.
                val ui: BootstrapUi = activity.bootstrapUi
                val row = ui.progressRow
                val statusText = row.text as TextView
                val progressBar = row.progress as ProgressBar
                statusText.setGravity(Gravity.START)
                statusText.setMinHeight(ui.root.resources.getDimensionPixelSize(R.dimen.touch_target_min_compact))
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                statusText.setTypeface(statusText.typeface, Typeface.NORMAL)
                progressBar.setIndeterminate(true)
                progressBar.setProgress(0)
                ui.setActionVisible(false, null)

                // Ordinal 0 closes the screen with RESULT_OK, ordinal 1 keeps it open with the
                // setup message, and any other ordinal throws through Logger3.noWhenBranch().
                when (outcome.ordinal) {
                    0 -> {
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    }
                    1 -> activity.message.setText(R.string.dialog_setup_message)
                    else -> {
                        Logger3.noWhenBranch()
                        return null
                    }
                }
                return unit
            }
            else -> {
                // Only state 0 needs the scope. In later states it has already been cleared to
                // null.
                val scope = passwordOrScope as CoroutineScope?
                val state = label
                val job: Job
                // Runs the block; the companion task is cancelled and joined afterwards in every case.
                val failure: Throwable = run attempt@{
                    val value: Any? = if (state != 0) {
                        if (state != 1) {
                            if (state != 2) {
                                if (state == 3) {
                                    // Resumed after the join that followed a failure. A failure
                                    // from the join itself takes precedence over the stored one.
                                    val pending = usernameOrResult as Throwable
                                    ResultChecks.throwOnFailure(result)
                                    throw pending
                                }
                                Logger3.illegalState("call to 'resume' before 'invoke' with coroutine")
                                return null
                            }
                            // Resumed after the join that followed success. The stored js result
                            // is returned.
                            val finished = usernameOrResult as js
                            ResultChecks.throwOnFailure(result)
                            return finished
                        }
                        // The block suspended earlier and has now finished. The job saved before
                        // suspending is reloaded so it can be cancelled.
                        job = activityOrJob as Job
                        try {
                            ResultChecks.throwOnFailure(result)
                            result
                        } catch (e: Throwable) {
                            return@attempt e
                        }
                    } else {
                        ResultChecks.throwOnFailure(result)
                        // The companion task is launched before the block so the progress row
                        // updates while the block runs.
                        job = SharedUtils.launch(scope, null, null, BackgroundTask(callbackOrRow as ProgressRow, text, null, 11), 3)
                        try {
                            val block = callbackOrBlock as (Any?) -> Any?
                            passwordOrScope = null
                            activityOrJob = job
                            label = 1
                            val blockResult = block(this)
                            if (blockResult === suspended) {
                                return suspended
                            }
                            blockResult
                        } catch (e: Throwable) {
                            return@attempt e
                        }
                    }
                    // A failure while wrapping the value is handled like a block failure: the job
                    // is still cancelled and joined.
                    val finished: js = try {
                        js(value)
                    } catch (e: Throwable) {
                        return@attempt e
                    }
                    // Fields are cleared and the result is stored with label 2 before the join, so
                    // a suspended join resumes into the branch that returns it.
                    passwordOrScope = null
                    activityOrJob = null
                    usernameOrResult = finished
                    label = 2
                    job.cancel(null)
                    val joined = job.joinInFrame(this)
                    // The join did not suspend, so the result is returned directly without a
                    // resume.
                    if ((if (joined === suspended) joined else unit) === suspended) {
                        return suspended
                    }
                    return finished
                }
                // Every failure path ends here. The failure is saved with label 3 so a suspended
                // join can rethrow it on resume.
                passwordOrScope = null
                activityOrJob = null
                usernameOrResult = failure
                label = 3
                job.cancel(null)
                val joined = job.joinInFrame(this)
                // The join finished at once, so the failure is thrown now. Otherwise it is thrown
                // when state 3 resumes.
                if ((if (joined === suspended) joined else unit) !== suspended) {
                    throw failure
                }
                return suspended
            }
        }
    }
}
