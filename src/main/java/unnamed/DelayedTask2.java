/*
 * Delayed task ordered by delayNanos inside a DelayedTaskQueue heap. tryAddTo inserts it while
 * holding the task's lock and then the queue's. It returns 0 when the task is added, 1 when the
 * event loop is completed and 2 when the task was already disposed. onEvent disposes the task by
 * removing it from its queue at index and storing the removed-task sentinel in _heap.
 */
package unnamed;

public abstract class DelayedTask2 implements Runnable, Comparable, Callback {
    public long delayNanos;

    /**
     * Holds the owning queue or the removed-task sentinel; once the sentinel is stored, tryAddTo,
     * onEvent and setHeap all treat the task as disposed.
     */
    private volatile Object _heap;
    /**
     * Heap position, -1 until placed; onEvent removes the entry at this index.
     */
    public int index;

    public DelayedTask2(final long delayNanos) {
        this.delayNanos = delayNanos;
        this.index = -1;
    }

    public final int tryAddTo(long now, final DelayedTaskQueue queue, final DelayedEventLoop eventLoop) {
        synchronized (this) {
            if (this._heap == SharedHelpers.REMOVED_TASK_SENTINEL) {
                return 2;
            }
            synchronized (queue) {
                DelayedTask2[] heap;
                DelayedTask2 delayedTask;
                if (DelayedEventLoop.IS_COMPLETED.get(eventLoop) == 1) {
                    return 1;
                }
                if ((heap = queue.heap) == null) {
                    delayedTask = null;
                }
                else {
                    delayedTask = heap[0];
                }
                // timeBase becomes now for an empty queue; otherwise it moves to the earlier of
                // now and the head's delayNanos, but only forward.
                if (delayedTask == null) {
                    queue.timeBase = now;
                }
                else {
                    final long delayNanos = delayedTask.delayNanos;
                    long n = now;
                    // Tests on the sign of a difference keep the ordering right even if the
                    // nanosecond values wrap around.
                    if (delayNanos - now < 0L) {
                        n = delayNanos;
                    }
                    if (n - queue.timeBase > 0L) {
                        queue.timeBase = n;
                    }
                }
                final long n2 = this.delayNanos;
                now = queue.timeBase;
                // A deadline earlier than timeBase is raised to it, e.g. timeBase 100 and
                // delayNanos 40 gives delayNanos 100.
                if (n2 - now < 0L) {
                    this.delayNanos = now;
                }
                queue.add(this);
                return 0;
            }
        }
    }

    @Override
    public final void onEvent() {
        synchronized (this) {
            if (this._heap == SharedHelpers.REMOVED_TASK_SENTINEL) {
                return;
            }
            final DelayedTaskQueue queue = (this._heap instanceof DelayedTaskQueue) ? (DelayedTaskQueue) this._heap : null;
            if (queue != null) {
                synchronized (queue) {
                    if (((this._heap instanceof PriorityHeap) ? this._heap : null) != null) {
                        queue.removeAt(this.index);
                    }
                }
            }
            this._heap = SharedHelpers.REMOVED_TASK_SENTINEL;
        }
    }

    @Override
    public final int compareTo(final Object o) {
        // Returns only -1, 0 or 1, so the long difference is never truncated to an int.
        final long n = this.delayNanos - ((DelayedTask2) o).delayNanos;
        if (n > 0L) {
            return 1;
        }
        if (n < 0L) {
            return -1;
        }
        return 0;
    }

    public final void setHeap(final DelayedTaskQueue queue) {
        if (this._heap == SharedHelpers.REMOVED_TASK_SENTINEL) {
            Logger3.illegalArgument("Failed requirement.");
            return;
        }
        this._heap = queue;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Delayed[nanos=");
        sb.append(this.delayNanos);
        sb.append(']');
        return sb.toString();
    }
}
