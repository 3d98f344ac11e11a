/*
 * Runs tasks from RunQueues on the backend executor's threads, with at most one task per queue
 * running at a time. A queue with pending tasks and none running sits in readyQueues; a queue with
 * a running task sits in busyQueues. Workers take due tasks with nextTask and run them through
 * runTask, after which afterRun reschedules the task or re-readies its queue. When nothing is due,
 * one thread waits as coordinator until the earliest due time. nextTask and scheduleQueue call
 * wait or notify, so they must run holding this runner's monitor, as runTask does around afterRun.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

public final class TaskRunner {

    public final SecureStore backend;
    public int nextQueueName;
    /**
     * coordinatorWaiting is true while one thread waits inside nextTask, and coordinatorWakeUpAt
     * is the System.nanoTime value it waits until.
     */
    public boolean coordinatorWaiting;
    public long coordinatorWakeUpAt;
    public final ArrayList busyQueues;
    public final ArrayList readyQueues;
    public final IndexedRunnable runnable;

    public TaskRunner(SecureStore backend) {
        this.backend = backend;
        this.nextQueueName = 10000;
        this.busyQueues = new ArrayList();
        this.readyQueues = new ArrayList();
        this.runnable = new IndexedRunnable(1, this);
    }

    // Runs the task under its own thread name and reports the returned delay (-1 on failure).
    public static final void runTask(TaskRunner runner, NamedTask task) {
        byte[] emptyBytes = NetUtil.EMPTY_BYTES;
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        thread.setName(task.name);
        long delayNanos;
        try {
            // runOnce returns the delay before the task should run again; afterRun treats -1 as
            // "do not reschedule".
            delayNanos = task.runOnce();
        } catch (Throwable e) {
            // A throwing task is reported as -1 so it is not rescheduled; the old thread name is
            // restored and the exception is rethrown.
            synchronized (runner) {
                runner.afterRun(task, -1L);
            }
            thread.setName(oldName);
            throw e;
        }
        synchronized (runner) {
            runner.afterRun(task, delayNanos);
        }
        thread.setName(oldName);
    }

    public final void afterRun(NamedTask task, long delayNanos) {
        byte[] emptyBytes = NetUtil.EMPTY_BYTES;

        RunQueue queue = task.owner;
        queue.getClass();

        // The task must be its queue's active task, otherwise Log2.checkFailed runs. The queue
        // leaves busyQueues. The task is rescheduled only when the delay is not -1, no cancel was
        // requested during the run, and the queue is not shut down. The queue returns to
        // readyQueues if it still has tasks.
        if (queue.activeTask == task) {

            boolean flag = queue.cancelActive;
            queue.cancelActive = false;
            queue.activeTask = null;
            busyQueues.remove(queue);

            if (delayNanos != -1 && !flag && !queue.shutdown) {
                queue.schedule(task, delayNanos, true);
            }

            if (!queue.tasks.isEmpty()) {
                readyQueues.add(queue);
            }

        } else {
            Log2.checkFailed("Check failed.");
        }

    }

    public final NamedTask nextTask() {
        byte[] emptyBytes = NetUtil.EMPTY_BYTES;

        while (true) {
            ArrayList ready = readyQueues;

            if (ready.isEmpty()) {
                return null;
            }

            long nanoTime = System.nanoTime();
            int size = ready.size();

            long minDelayNanos = Long.MAX_VALUE;

            NamedTask namedTask = null;

            boolean foundSecond = false;

            boolean startAnother;

            for (int i = 0; i < size; i++) {
                RunQueue queue = (RunQueue) ready.get(i);
                NamedTask candidate = (NamedTask) queue.tasks.get(0);
                // lastModified serves as the due time in nanoTime units, and a delay clamped to 0
                // means the task is due now. Example: a task due 3,000,000 ns from now only lowers
                // minDelayNanos.
                long max = Math.max(0L, candidate.lastModified - nanoTime);

                if (max > 0) {
                    minDelayNanos = Math.min(max, minDelayNanos);

                } else {

                    // A second due task ends the scan early. The first due task is taken, and
                    // startAnother requests one more worker for the rest.
                    if (namedTask != null) {
                        foundSecond = true;
                        break;
                    }

                    namedTask = candidate;
                }
            }
            startAnother = foundSecond;

            ArrayList busy = busyQueues;

            if (namedTask != null) {
                emptyBytes = NetUtil.EMPTY_BYTES;
                namedTask.lastModified = -1L;
                RunQueue owner = namedTask.owner;
                owner.getClass();
                owner.tasks.remove(namedTask);
                ready.remove(owner);
                owner.activeTask = namedTask;
                busy.add(owner);

                // Another loop is started when a second due task was seen, or when ready queues
                // remain and no coordinator is waiting to watch them.
                if (startAnother || (!coordinatorWaiting && !ready.isEmpty())) {
                    IndexedRunnable loop = this.runnable;
                    loop.getClass();
                    ((ThreadPoolExecutor) backend.executor).execute(loop);
                }

                return namedTask;
            }

            if (coordinatorWaiting) {
                long waitLimit = coordinatorWakeUpAt - nanoTime;

                // A waiting coordinator is woken only when this scan found an earlier due time.
                // Example: it sleeps until now plus 10 ms and a task is due in 2 ms, so it is
                // notified. Either way this thread returns null.
                if (minDelayNanos < waitLimit) {
                    notify();
                }
                return null;

            } else {
                // This thread becomes the coordinator. wait releases the monitor, so other threads
                // can add or finish tasks and notify it meanwhile.
                coordinatorWaiting = true;
                coordinatorWakeUpAt = nanoTime + minDelayNanos;

                try {
                    long waitMillis = minDelayNanos / 1000000;
                    // Object.wait takes milliseconds plus 0 to 999999 extra nanoseconds; for
                    // example, 2,500,000 ns becomes 2 ms and 500,000 ns.
                    long waitNanos = minDelayNanos - (1000000 * waitMillis);
                    if (waitMillis > 0 || minDelayNanos > 0) {
                        wait(waitMillis, (int) waitNanos);
                    }

                } catch (InterruptedException interrupted) {

                    // On interrupt every busy and ready queue is cancelled. The ready list is
                    // walked backwards so that removing index i3 keeps the unvisited indexes
                    // valid, and queues left empty are dropped.
                    for (int i2 = busy.size() - 1; -1 < i2; i2--) {
                        ((RunQueue) busy.get(i2)).cancelAll();
                    }

                    for (int i3 = ready.size() - 1; -1 < i3; i3--) {
                        RunQueue readyQueue = (RunQueue) ready.get(i3);
                        readyQueue.cancelAll();

                        if (readyQueue.tasks.isEmpty()) {
                            ready.remove(i3);
                        }

                    }
                } finally {
                    coordinatorWaiting = false;
                }

            }

        }

    }

    public final void scheduleQueue(RunQueue queue) {
        queue.getClass();
        byte[] emptyBytes = NetUtil.EMPTY_BYTES;

        // A queue with an active task is left out of readyQueues here, because afterRun re-adds it
        // when that task finishes.
        if (queue.activeTask == null) {

            boolean isEmpty = queue.tasks.isEmpty();

            ArrayList ready = readyQueues;

            if (!isEmpty) {
                ready.getClass();
                if (!ready.contains(queue)) {
                    ready.add(queue);
                }

            } else {
                ready.remove(queue);
            }
        }

        // A waiting coordinator is notified to rescan; otherwise a loop runnable is submitted so
        // that some thread picks up the change.
        if (coordinatorWaiting) {
            notify();
            return;
        }

        IndexedRunnable loop = this.runnable;
        loop.getClass();
        ((ThreadPoolExecutor) backend.executor).execute(loop);
    }

    public final RunQueue newQueue() {
        int nextQueueName;

        synchronized (this) {
            nextQueueName = this.nextQueueName;
            this.nextQueueName = nextQueueName + 1;
        }

        return new RunQueue(this, Hashes.concat(nextQueueName, "Q"));

    }

    static {
        // The shared default runner uses a SecureStore over a NamedThreadFactory named from
        // NetUtil.clientName plus " TaskRunner". The logger is keyed by this class's name.
        String str = NetUtil.clientName + " TaskRunner";
        NamedThreadFactory threadFactory = new NamedThreadFactory(str, true);
        SecureStore secureStore = new SecureStore(threadFactory);
        defaultRunner = new TaskRunner(secureStore);
        Logger taskLogger = Logger.getLogger(TaskRunner.class.getName());
        taskLogger.getClass();
        logger = taskLogger;
    }

    public static final Logger logger;
    public static final TaskRunner defaultRunner;

}
