/*
 * Delayed task that keeps a dispatcher and a callback, passing its nanosecond time to
 * DelayedTask2; running it resumes the callback with that dispatcher. toString extends the base
 * description with the callback.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DelayedAction extends DelayedTask2 {
    public final CoroutineDispatcher job;
    public final ResumeTarget callback;

    public DelayedAction(CoroutineDispatcher job, long nanoTime, ResumeTarget callback) {
        super(nanoTime);
        this.job = job;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.resume(this.job);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(this.callback);
        return sb.toString();
    }
}
