/*
 * A DelayedTask2 holding a time value and a Runnable. run forwards to the wrapped task, and
 * toString appends the task to the parent's text.
 */
package unnamed;

public final class DelayedTask extends DelayedTask2 {
    public final Runnable task;

    public DelayedTask(long time, Runnable task) {
        super(time);
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.run();
    }

    @Override
    public final String toString() {
        return super.toString() + this.task;
    }
}
