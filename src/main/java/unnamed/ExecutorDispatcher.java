/*
 * Coroutine dispatcher backed by a plain Executor. Immediate work goes to execute. Delayed work
 * uses schedule when the executor is a ScheduledExecutorService and otherwise goes to
 * FallbackScheduler. A rejected submission cancels the job found in the context, and the work is
 * handed to another dispatcher or scheduler rather than dropped. Instances are equal when they
 * wrap the same executor object, and close shuts the executor down when it is an ExecutorService.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorDispatcher extends DispatcherBase implements ChangeSink {
    public final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;

        Method method = ExecutorReflection.removeOnCancelMethod;
        try {
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;
            if (executor instanceof ScheduledThreadPoolExecutor) {
                scheduledThreadPoolExecutor = (ScheduledThreadPoolExecutor) executor;
            } else {
                scheduledThreadPoolExecutor = null;
            }

            // Reflective setter is applied only to scheduled pools and only when it was found.
            if (scheduledThreadPoolExecutor != null
                    && (method = ExecutorReflection.removeOnCancelMethod) != null) {

                // The looked-up method is invoked with Boolean.TRUE on scheduled pools only. Any
                // Throwable from the lookup or the invocation is swallowed, so construction still
                // succeeds.
                method.invoke(scheduledThreadPoolExecutor, Boolean.TRUE);
            }

        } catch (Throwable ignored) {

        }

    }

    @Override
    public final void dispatch(ContextElement2 context, Runnable block) {
        try {
            executor.execute(block);

        } catch (RejectedExecutionException e) {

            // The rejection becomes the cause of a CancellationException, so the cancelled job
            // records why it was cancelled.
            CancellationException cancellation = new CancellationException("The task was rejected");
            cancellation.initCause(e);

            // The job is read from the context under FrameWriter.key; a context without one skips
            // the cancel.
            CancellableJob job = (CancellableJob) context.get(FrameWriter.key);

            if (job != null) {
                job.cancel(cancellation);
            }

            SchedulerDispatcher defaultDispatcher = Dispatchers.defaultDispatcher;

            // After the job is cancelled, the block still runs on DefaultDispatcher.instance with
            // the same context.
            DefaultDispatcher.instance.dispatch(context, block);

        }
    }

    @Override
    public final void close() {
        Executor executor = this.executor;

        ExecutorService executorService;
        // Only an ExecutorService can be shut down; any other executor is left as it is.
        if (executor instanceof ExecutorService) {
            executorService = (ExecutorService) executor;
        } else {
            executorService = null;
        }

        if (executorService != null) {
            executorService.shutdown();
        }
    }

    @Override
    public final boolean equals(Object other) {
        // Reference equality on the executor, which matches System.identityHashCode in hashCode.
        return other instanceof ExecutorDispatcher
                && ((ExecutorDispatcher) other).executor == executor;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(executor);
    }

    @Override
    public final String toString() {
        return executor.toString();
    }

    @Override
    public final Callback createAlarm(long timeMillis, TimeoutJob block, ContextElement2 context) {
        Executor executor = this.executor;

        ScheduledExecutorService scheduledExecutorService;
        if (executor instanceof ScheduledExecutorService) {
            scheduledExecutorService = (ScheduledExecutorService) executor;
        } else {
            scheduledExecutorService = null;
        }

        // schedule stays null when the executor cannot schedule or rejects the task, and both
        // cases end in FallbackScheduler below.
        ScheduledFuture schedule = null;

        if (scheduledExecutorService != null) {

            try {
                schedule = scheduledExecutorService.schedule(block, timeMillis, TimeUnit.MILLISECONDS);

            } catch (RejectedExecutionException e) {

                CancellationException cancellation = new CancellationException("The task was rejected");
                cancellation.initCause(e);

                CancellableJob job = (CancellableJob) context.get(FrameWriter.key);

                if (job != null) {
                    job.cancel(cancellation);
                }

            }

        }

        if (schedule != null) {
            return new FutureHandle(schedule);
        }

        return FallbackScheduler.instance.createAlarm(timeMillis, block, context);
    }

    @Override
    public final void dispatch(long timeMillis, CancellableContinuation continuation) {
        Executor executor = this.executor;

        ScheduledExecutorService scheduledExecutorService;
        if (executor instanceof ScheduledExecutorService) {
            scheduledExecutorService = (ScheduledExecutorService) executor;
        } else {
            scheduledExecutorService = null;
        }

        ScheduledFuture schedule = null;

        if (scheduledExecutorService != null) {
            // The continuation is wrapped in a TaskRunnable bound to this dispatcher, and that
            // wrapper is what the executor schedules.
            TaskRunnable taskRunnable = new TaskRunnable(this, continuation, 2);
            ContextElement2 context = continuation.context;

            try {
                schedule = scheduledExecutorService.schedule(taskRunnable, timeMillis, TimeUnit.MILLISECONDS);

            } catch (RejectedExecutionException e) {

                CancellationException cancellation = new CancellationException("The task was rejected");
                cancellation.initCause(e);

                CancellableJob job = (CancellableJob) context.get(FrameWriter.key);

                if (job != null) {
                    job.cancel(cancellation);
                }

            }

        }

        if (schedule != null) {
            // On success the future is wrapped in a CancelHandler and registered through the
            // continuation's onCancel. When scheduling is rejected or unsupported, the whole
            // delayed resume goes to FallbackScheduler.
            continuation.onCancel(new CancelHandler(0, schedule));

        } else {
            FallbackScheduler.instance.dispatch(timeMillis, continuation);
        }

    }


}
