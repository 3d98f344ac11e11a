/*
 * Holds the suspended state of syncer.createRemoteMapping, with fields that keep two resolutions
 * across a suspension. On resume it stores the result, sets the label's sign bit, and re-enters
 * that method with three null arguments.
 */
package unnamed;

public final class SuspendStateHolder extends AbstractComponent {
    public ConflictResolution firstResolution;
    public ConflictResolution secondResolution;
    public Object result;
    public int label;
    public final TaskListSyncer syncer;

    public SuspendStateHolder(TaskListSyncer taskListSyncer, AbstractComponent continuation) {
        super(continuation);
        this.syncer = taskListSyncer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.syncer.createRemoteMapping(null, null, null, this);
    }
}
