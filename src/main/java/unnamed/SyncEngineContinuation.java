/*
 * Suspension state for ConflictManager.tryResolve: invokeSuspend saves the incoming result, sets
 * the sign bit of flags and calls tryResolve again with this object.
 */
package unnamed;

public final class SyncEngineContinuation extends Continuation2 {

    public int flags;
    public Object result;
    public final ConflictManager engine;

    public SyncEngineContinuation(ConflictManager engine, Continuation2 completion) {
        super(completion);
        this.engine = engine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        Object engine = this.engine.tryResolve(null, null, null, this);
        return engine;
    }
}
