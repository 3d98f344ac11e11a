/*
 * Resumption state for SyncRepository.isIntentStageReached. invokeSuspend stores the resumed
 * value, sets label's sign bit and calls the owner's method again with itself as the continuation.
 */
package unnamed;

/**
 * Summary: Continuation state for a suspending call to SyncRepository.isIntentStageReached.
 */
public final class SyncRepositoryContinuation extends AbstractComponent {
    public final SyncRepository owner;

    public Object result;

    public int label;

    public SyncRepositoryContinuation(SyncRepository owner, AbstractComponent completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.isIntentStageReached(null, null, this);
    }
}
