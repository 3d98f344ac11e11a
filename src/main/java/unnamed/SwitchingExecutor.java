/*
 * Executor whose mode picks the thread: mode 0 passes each task to the shared background executor,
 * and any other mode runs it at once on the calling thread before execute returns.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class SwitchingExecutor implements Executor {
    public final int mode;

    public SwitchingExecutor(final int mode) {
        this.mode = mode;
    }

    @Override
    public final void execute(final Runnable runnable) {
        switch (this.mode) {
            case 0: {
                TaskExecutors.getInstance().delegate.backgroundExecutor.execute(runnable);
                break;
            }
            default: {
                runnable.run();
                break;
            }
        }
    }
}
