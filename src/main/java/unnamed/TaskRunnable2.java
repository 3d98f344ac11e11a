/*
 * Runnable whose action depends on kind. Kinds 0 and 1 both set the target AtomicBoolean to true.
 * Any other kind cancels the target Job with a null cause, or does nothing when the target is
 * null.
 */
package unnamed;

import kotlinx.coroutines.Job;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskRunnable2 implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        // A target of the wrong type for its kind fails with ClassCastException when run.
        switch (kind) {
            case 0:
                ((AtomicBoolean) target).set(true);
                return;
            case 1:
                ((AtomicBoolean) target).set(true);
                return;
            default:
                Job job = (Job) target;
                if (job != null) {
                    job.cancel(null);
                    return;
                } else {
                    return;
                }
        }
    }
}
