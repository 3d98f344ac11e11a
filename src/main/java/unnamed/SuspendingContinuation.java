/*
 * Holds the suspended state of CalDavSyncEngine.buildExecutionSession, keeping ownerScope across a
 * suspension point. invokeSuspend stores the result, sets the sign bit of label and calls the
 * method again with null arguments, so the saved state here drives the resumption.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
public final class SuspendingContinuation extends ContinuationImpl {
    public ExecutionContext ownerScope;
    public Object result;
    public int label;
    public final CalDavSyncEngine owner;

    public SuspendingContinuation(CalDavSyncEngine owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.buildExecutionSession(null, null, null, null, null, this);
    }
}
