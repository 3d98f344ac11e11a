/*
 * Resumption state for TaskListSyncResolver.resolvePending. invokeSuspend records the resumed
 * value in result, sets label's sign bit and re-enters resolvePending on the owner, passing
 * itself.
 */
package unnamed;

/**
 * Summary: Continuation state for a suspending call to TaskListSyncResolver.resolvePending.
 */
public final class TaskListSyncResolverContinuation extends AbstractComponent {
    public final TaskListSyncResolver owner;

    public Object result;

    public int label;

    public PendingOperation state;

    public TaskListSyncResolverContinuation(TaskListSyncResolver owner, AbstractComponent completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolvePending(null, null, this);
    }
}
