/*
 * Continuation state for TaskListSyncer.resolveMapping, whose fields hold values across suspension
 * points. invokeSuspend records the value it was resumed with, sets the flag bit, and calls
 * resolveMapping again, passing this object and null for the other five arguments.
 */
package unnamed;

public final class WriteContinuation extends ContinuationBase {
    public Account result;
    public DiscoveryResult step;
    public ApiClient state;
    public boolean first;
    public boolean done;
    public Object value;
    public int flags;
    public final TaskListSyncer owner;

    public WriteContinuation(TaskListSyncer owner, ContinuationBase continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // mark the continuation as resumed
        this.flags |= Integer.MIN_VALUE;
        return this.owner.resolveMapping(null, null, null, null, null, this);
    }
}
