/*
 * Resumption state for TaskHelpers.getTasksGroupedByList. invokeSuspend records the resumed value,
 * sets label's sign bit and re-enters the function with itself as the continuation.
 */
package unnamed;

/**
 * Summary: Continuation state for a suspending call to TaskHelpers.getTasksGroupedByList.
 */
public final class ContinuationWrapper3 extends AbstractComponent {
    public Object result;
    public int label;
    public SelectedCollections state;

    public ContinuationWrapper3(Receiver completion) {
        super(completion);
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return TaskHelpers.getTasksGroupedByList(null, null, null, null, this);
    }
}
