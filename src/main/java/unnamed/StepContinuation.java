/*
 * Stores the resume result, sets the top bit of label, and re-enters SyncEngine.fetchItem with
 * four null arguments and itself as the continuation.
 */
package unnamed;

public final class StepContinuation extends AbstractComponent {
    public CollectionRef steps;
    public Cache cache;
    public String tag;
    public Object result;
    public int label;

    public final SyncEngine owner;

    public StepContinuation(SyncEngine syncEngine, AbstractComponent abstractComponent) {
        super(abstractComponent);
        owner = syncEngine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return owner.fetchItem(null, null, null, null, this);
    }
}
