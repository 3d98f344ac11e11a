/*
 * Runs one of seven jobs chosen by kind: scheduling a work spec, draining a bounded dispatcher's
 * queue, resuming a handle on a dispatcher, running a task and then releasing a serial queue,
 * registering constraint timers for a running worker, or passing a future's outcome to a resume
 * handle. target and payload are cast to the types each kind expects, so the kind given to a
 * constructor must match what they hold. payload stays mutable because the draining job replaces
 * it with each next task.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public Object payload;

	// the kind selects which of the tasks below this runnable performs
	@Override
	public final void run() {
		// Kinds 0 to 5 are listed explicitly; any other value forwards a ResultFuture.
		switch (kind) {
			case 0 -> this.schedule((ScheduledWork) payload);
			case 1 -> this.runPending();
			case 2 -> ((ResumeHandle) target).resumeOn((ExecutorDispatcher) payload);
			case 3 -> this.releaseWake();
			case 4 -> this.registerWork();
			case 5 -> this.forward((PendingFuture) payload);
			default -> this.forward((ResultFuture) payload);
        }
    }

	/**
	 * A cancelled future resumes the handle with a cancel. Otherwise the completed value is
	 * resumed, and an ExecutionException resumes it with a Failure of its cause. An execution
	 * failure that has no cause raises MissingCauseException instead.
	 */
	private void forward(ResultFuture future) {
        var computation = (ResumeHandle) target;
        if (future.isCancelled()) {
            computation.resumeWithCancel(null);
			return;
		}
		try {
			computation.resume(FutureSupport.getCompleted(future));
           	return;
		} catch (ExecutionException exception) {
            var cause = exception.getCause();
            if (cause == null) {
				var missing = new MissingCauseException();
				Comparison.trimStackTrace(missing, Comparison.class.getName());
				throw missing;
			}
			computation.resume(new Failure(cause));
		}
	}

	private void forward(PendingFuture future) {
		var computation = (ResumeHandle) target;
        if (future.isCancelled()) {
			computation.resumeWithCancel(null);
			return;
        }
        Object result;
        boolean interrupted = false;
        try {
            // wait for the result without giving up on interrupts, restoring the flag afterwards
            try {
                while (true) {
                    try {
                        result = future.get();
                        break;
                    } catch (InterruptedException exception) {
                        interrupted = true;
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        } catch (ExecutionException exception) {
            var cause = exception.getCause();
			computation.resume(new Failure(cause));
			return;
        }
        computation.resume(result);
	}

	private void schedule(ScheduledWork workSpec) {
		LogFactory.get().info(WorkLauncher.TAG, "Scheduling work " + workSpec.id);
        ((WorkLauncher) this.target).scheduler.schedule(workSpec);
	}

	private void releaseWake() {
        try {
            ((Runnable) target).run();
        } finally {
			// The finally releases the queue under its lock whether or not the target throws.
			synchronized (((SerialQueue) payload).lock) {
				((SerialQueue) payload).release();
			}
		}
	}

	private void runPending() {
        // Runs the current task and keeps polling the dispatcher for more; a throwing task is
        // reported and does not stop the loop. attempts is never reset, so from the sixteenth
        // follow-up task onward the dispatcher is asked after every task whether to take the work
        // back. If it does, this runnable is re-dispatched with the next task already in payload.
        var attempts = 0;
		try {
			while (true) {
                try {
                    ((Runnable) payload).run();
                } catch (Throwable throwable) {
                    SharedUtils.reportUncaughtException(EmptyContext.INSTANCE, throwable);
                }
                Runnable next = ((BoundedDispatcher) this.target).poll();
                if (next == null) {
				    return;
                }
                payload = next;
				if (++attempts < 16) {
					continue;
				}
				// after a batch of tasks, hand the rest back to the dispatcher if it wants it
				var dispatcher = (BoundedDispatcher) this.target;
				if (DispatchSupport.isDispatchNeeded(dispatcher.dispatcher, dispatcher)) {
					DispatchSupport.dispatch(dispatcher.dispatcher, dispatcher, this);
					return;
				}
			}
		} catch (Throwable throwable) {
			var dispatcher = (BoundedDispatcher) target;
			synchronized (dispatcher.lock) {
				BoundedDispatcher.workerUpdater.decrementAndGet(dispatcher);
			}
			throw throwable;
		}
	}

	private void registerWork() {
        var tracker = (ConstraintTracker) target;
        var processor = tracker.owner.processor;
        String workSpecId = (String) payload;
        ScheduledWork workSpec;
        // The running worker is looked up under the processor's lock. Nothing is registered when
        // no worker runs for this id or when its constraints equal the defaults.
        synchronized (processor.lock) {
            var running = processor.getRunningWorker(workSpecId);
            if (running != null) {
                workSpec = running.work;
            } else {
                workSpec = null;
            }
        }
        if (workSpec == null || Comparison.equalsNullSafe(WorkConstraints.DEFAULT, workSpec.constraints)) {
			return;
		}
		// The job and its timer are stored under the same id while the tracker's lock is held, so
		// the two maps change together.
		synchronized (tracker.lock) {
			tracker.jobs.put(SharedUtils.idOf(workSpec), workSpec);
			var timer = TimerFactory.create(
				tracker.context, workSpec, tracker.config.timeSource, tracker);
			tracker.timers.put(SharedUtils.idOf(workSpec), timer);
		}
	}

	/**
	 * Takes the payload first and a Runnable target; the other constructor takes the kind first
	 * and accepts any target.
	 */
	public TaskRunnable(Object payload, Runnable target, int kind) {
	    this.kind = kind;
	    this.payload = payload;
	    this.target = target;
	}

	public TaskRunnable(int kind, Object target, Object payload) {
	    this.kind = kind;
	    this.target = target;
	    this.payload = payload;
	}
}
