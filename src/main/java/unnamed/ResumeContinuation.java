/*
 * A continuation that stores the value it is resumed with, marks itself as resuming and hands
 * itself back to the owner's pull.
 */
package unnamed;

public final class ResumeContinuation extends AbstractComponent
{
    public Object result;
    public int resumeState;
    public final SyncWorker3 owner;
    
    public ResumeContinuation(final SyncWorker3 owner, final AbstractComponent abstractComponent) {
        super(abstractComponent);
        this.owner = owner;
    }
    
    @Override
    public final Object resumeWithResult(final Object result) {
        this.result = result;
        // Sign bit marks the continuation as being resumed
        this.resumeState |= Integer.MIN_VALUE;
        // The owner reads result and resumeState from this object, so both are set before the
        // call.
        return this.owner.pull(this);
    }
}
