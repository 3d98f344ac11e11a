/*
 * Suspension frame for TaskListSyncer.renameCollection. invokeSuspend stores the result, sets the
 * top bit of label and re-enters renameCollection with null arguments and this frame.
 */
package unnamed;

public final class LambdaContinuation extends Continuation2 {
    public TaskListMapping l$0;
    public PendingResumeContext l$1;
    public Object result;
    public int label;
    public final TaskListSyncer owner;

    public LambdaContinuation(TaskListSyncer owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.renameCollection(null, null, this);
    }
}
