/*
 * Continuation frame for TaskListSyncResolver.commitMutation, holding a job, a deferred operation
 * and the resumed result across a suspension. invokeSuspend records the result, sets the sign bit
 * of label, and calls commitMutation again with a null first argument and this frame. It passes on
 * IOException and NoSuchAlgorithmException.
 */
package unnamed;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public final class SuspendRestartContinuation extends AbstractComponent {
    public ExecutionCommand job;
    public PendingOperation deferred;
    public Object result;
    public int label;
    public final TaskListSyncResolver this$0;

    public SuspendRestartContinuation(TaskListSyncResolver taskListSyncResolver, AbstractComponent abstractComponent) {
        super(abstractComponent);
        this.this$0 = taskListSyncResolver;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws IOException, NoSuchAlgorithmException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.commitMutation(null, this);
    }
}
