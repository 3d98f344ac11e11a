/*
 * Completion callback that cancels the held ListenableFuture without interrupting it whenever
 * invoked. The Throwable argument is cast but otherwise ignored, and the result is Unit.INSTANCE.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
public final class CancelOnCompletion extends Lambda<Object> implements Mapper
{
    public final ListenableFuture job;

    public CancelOnCompletion(final ListenableFuture job) {
        super(1);
        this.job = job;
    }

    @Override
    public final Object invoke(final Object o) {
        final Throwable t = (Throwable)o;
        this.job.cancel(false);
        return Unit.INSTANCE;
    }
}
