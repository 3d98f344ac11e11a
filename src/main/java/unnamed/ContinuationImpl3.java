/*
 * Resumption state for NoteSyncManager.appendEntry. invokeSuspend stores the value it resumes with
 * and sets the sign bit of label. It then calls appendEntry again with null arguments, passing
 * itself so the call continues from this state.
 */
package unnamed;

/**
 * Summary: Continuation state for a suspending call to NoteSyncManager.appendEntry.
 */
public final class ContinuationImpl3 extends AbstractComponent {
    public final NoteSyncManager function;
    public Object result;
    public int label;
    public RunHolder resultA;
    public RunHolder resultB;

    public ContinuationImpl3(final NoteSyncManager function, final AbstractComponent completion) {
        super(completion);
        this.function = function;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return function.appendEntry(null, null, null, null, this);
    }
}
