/*
 * Holds the suspended state of resolver.resolveConflict, with fields that keep the active state,
 * mapping and resolution across a suspension. On resume it stores the result, sets the label's
 * sign bit, and re-enters resolveConflict with null arguments.
 */
package unnamed;

public final class SuspendRecord extends AbstractComponent {
    public ActiveTaskListState activeState;
    public TaskListMapping mapping;
    public ConflictResolution resolution;
    public Object result;
    public int label;
    public final TaskListSyncResolver resolver;

    public SuspendRecord(TaskListSyncResolver taskListSyncResolver, AbstractComponent continuation) {
        super(continuation);
        this.resolver = taskListSyncResolver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.resolver.resolveConflict(null, null, this);
    }
}
