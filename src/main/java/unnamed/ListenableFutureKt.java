/*
 * Waits on an ObservableFuture from a suspending caller. A future that is already done has its
 * value returned at once. Otherwise the caller is suspended, and a listener on the direct executor
 * resumes it when the future finishes. An execution failure is thrown as its cause, and cancelling
 * the suspension runs a handler built from the worker and the future.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

public abstract class ListenableFutureKt
{
    public static final String TAG = WorkLogger.tag("WorkerWrapper");

    public static final Object await(final ObservableFuture future, final WorkerHandle worker, final SuspendContinuation continuation) {
        try {
            try {
                if (future.isDone()) {
                    // Read the finished value without giving up on interrupts; the flag is restored afterwards
                    boolean interrupted = false;
                    while (true) {
                        Object value;
                        try {
                            value = future.get();
                        }
                        catch (InterruptedException ex) {
                            interrupted = true;
                            continue;
                        }
                        catch (Throwable ex) {
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                            throw ex;
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                        return value;
                    }
                }
            }
            catch (ExecutionException ex) {
                // Throwing the cause instead of the ExecutionException wrapper lets callers see
                // the failure the future itself ended with.
                throw ex.getCause();
            }
            // Reached only when the future is not done yet. The continuation is intercepted before
            // it is wrapped, so the listener's resume goes through the context's interceptor.
            final CancellableSuspension suspension = new CancellableSuspension(1, CoroutineIntrinsics.intercepted(continuation));
            suspension.initCancellability();
            future.addListener(new TaskRunnable(future, suspension, 5), DirectExecutor.INSTANCE);
            // The cancellation handler is registered after the listener, and it receives both the
            // worker and the future.
            suspension.invokeOnCancellation(new CancelFutureHandler(worker, future));
            return suspension.getResult();
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
