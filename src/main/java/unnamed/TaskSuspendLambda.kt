/*
 * Suspendable step that runs a TaskListSyncResolver's runner, either through all its steps or by
 * continuing from a resolved state. The four fields carry its inputs into the first call. label
 * records which path was taken, so a later resumption knows it is finishing that path.
 */
package unnamed

import kotlin.Unit
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class TaskSuspendLambda(
    val resolver: TaskListSyncResolver,
    continuation: ContinuationRef,
) : Receiver2(5, continuation), SuspendStep {

    var label: Int = 0

    var source: SyncSource? = null

    var target: SyncTarget? = null

    var options: SyncOptions? = null

    var resolved: ResolvedState? = null

    // Label 1 runs all steps; label 2 continues from an already resolved state.
    override fun runBody(result: Any?): Any? {
        val source = this.source
        val target = this.target
        val options = this.options
        val resolved = this.resolved
        val label = this.label
        // The inputs are copied to locals and the fields are cleared before the runner is called,
        // so the suspended object keeps no references to them. label is set before the call, so a
        // resumption after suspension takes the finishing branch.
        if (label == 0) {
            Closer.throwOnFailure(result)
            val runner = resolver.runner
            if (resolved == null) {
                this.source = null
                this.target = null
                this.options = null
                this.resolved = null
                this.label = 1
                if (runner.runSteps(source, target, options, this) !== COROUTINE_SUSPENDED) {
                    return Unit
                }
            } else {
                this.source = null
                this.target = null
                this.options = null
                this.resolved = null
                this.label = 2
                val outcome = StepRunner.continueFrom(
                    runner,
                    StepRunner.resolvedStateOf(source, target, options),
                    null,
                    resolved,
                    this,
                    6,
                )
                // This is equivalent to checking outcome directly: Unit is returned when the
                // runner finished without suspending.
                if ((if (outcome !== COROUTINE_SUSPENDED) Unit else outcome) !== COROUTINE_SUSPENDED) {
                    return Unit
                }
            }
            return COROUTINE_SUSPENDED
        }
        // Any label other than 1 or 2 at this point means resumption arrived without a prior
        // invocation.
        if (label != 1 && label != 2) {
            Logger3.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        Closer.throwOnFailure(result)
        return Unit
    }
}
