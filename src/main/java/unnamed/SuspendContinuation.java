/*
 * Coroutine state object that keeps the resume label and three saved locals between suspensions.
 * invokeSuspend stores the result, sets the top bit of label and calls reconcileTaskList again
 * with null arguments and this object, so the method reads its state from here.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
// Continuation state for TaskListSyncResolver.reconcileTaskList.
public final class SuspendContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final TaskListSyncResolver owner10;
    public Object L$0;
    public Object L$1;
    public Object L$2;

    public SuspendContinuation(TaskListSyncResolver owner, ContinuationImpl continuation) {
        super(continuation);
        owner10 = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner10.reconcileTaskList(null, null, null, this);
    }
}
