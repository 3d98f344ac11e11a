/*
 * Wraps one worker run in an outer job that delegates to an inner job and turns how it ends into a
 * RetryWithDelay value, which a callback then receives inside wrapper.h's transaction.
 */
package unnamed

import java.util.concurrent.CancellationException

internal class WorkerWrapperJob(
    private val wrapper: WorkerWrapper,
    private val variant: Int,
) {
    // Variant 0 runs the worker; any other variant runs variant 0 on wrapper.m and stores the outcome.
    suspend operator fun invoke() = when (this.variant) {
        0 -> WorkerWrapper.a(wrapper)
        else -> {
            val anyCall: RetryWithDelay = try {
                AppUtils.withContextCall(wrapper.m) {
                    WorkerWrapperJob(wrapper, 0)()
                } as RetryWithDelay
            } catch (tr: WorkerStopException) {
                StoppedWorkerResult(tr.reason)
            } catch (e: CancellationException) {
                StoreHolder()
            } catch (e: Throwable) {
                ku.d().c(gs0.a, "Unexpected error in WorkerWrapper", e)
                StoreHolder()
            }
            wrapper.h.runInTransaction(DispatchTask2(5, WorkerResultCallback(anyCall, wrapper)))
        }
    }
}
