package unnamed;

import kotlin.Unit;
public final class CancelOnCompletion extends IntegerValueBase implements Mapper
{
    public final ResultFuture job;

    public CancelOnCompletion(final ResultFuture job) {
        super(1);
        this.job = job;
    }

    @Override
    public final Object invoke(final Object o) {
        // The throwable is ignored. Any call, even with null, cancels the job with false.
        final Throwable t = (Throwable)o;
        this.job.cancel(false);
        return Unit.INSTANCE;
    }
}
