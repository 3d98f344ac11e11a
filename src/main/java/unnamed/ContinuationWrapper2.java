/*
 * On resume, stores the incoming value in `result` and calls `TaskListExecutionKt.advanceStage`
 * again, passing this frame and nulls for the other two arguments.
 */
package unnamed;

public final class ContinuationWrapper2 extends AbstractComponent
{
    public final TaskListSyncResolver block;
    public Object result;
    public int label;

    public ContinuationWrapper2(TaskListSyncResolver block, AbstractComponent continuation)
    {
        super(continuation);
        this.block = block;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        this.result = obj;
        // OR-ing in Integer.MIN_VALUE sets only the top bit and leaves the lower bits of `label`
        // as they were.
        this.label |= Integer.MIN_VALUE;
        return TaskListExecutionKt.advanceStage(this.block, null, null, this);
    }
}
