/*
 * Always-active Job singleton that cannot be cancelled. Cancellation requests through f are
 * ignored. a() reports true, isCancelled reports false and start reports false. q, s and y return
 * the shared cw.b instead of registering anything. J and the cancellation-exception query x throw,
 * because the job is always active.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import kotlinx.coroutines.Job;

public final class NonCancellableJob extends i implements Job {
    public static final NonCancellableJob INSTANCE = new NonCancellableJob(ProtocolUtils.SIX);

    public NonCancellableJob(ContextKey contextKey) {
        super(contextKey);
    }

    @Override
    public final Object J(AbstractComponent abstractComponent) {
        throw new UnsupportedOperationException("This job is always active");
    }

    @Override
    public final boolean a() {
        return true;
    }

    /**
     * Does nothing, so the job stays active whatever cause is passed, including null.
     */
    @Override
    public final void f(CancellationException cancellationException) {
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final Callback q(boolean z, boolean z2, zq handler) {
        return cw.b;
    }

    @Override
    public final h8 s(CoroutineJob coroutineJob) {
        return cw.b;
    }

    @Override
    public final boolean start() {
        return false;
    }

    @Override
    public final String toString() {
        return "NonCancellable";
    }

    @Override
    public final CancellationException x() {
        throw new IllegalStateException("This job is always active");
    }

    @Override
    public final Callback y(TraceSectionEnder traceSectionEnder) {
        return cw.b;
    }
}
