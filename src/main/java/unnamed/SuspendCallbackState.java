/*
 * Holds the suspended state of resolver.resolveLocalDeletion. On resume it stores the result, sets
 * the label's sign bit so the call counts as a resume, and re-enters that method with null
 * arguments and this object.
 */
package unnamed;

public final class SuspendCallbackState extends AbstractComponent {
    public TaskEntry entry;
    public Object result;
    public int label;
    public final TaskListSyncResolver resolver;

    public SuspendCallbackState(TaskListSyncResolver taskListSyncResolver, AbstractComponent continuation) {
        super(continuation);
        this.resolver = taskListSyncResolver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.resolver.resolveLocalDeletion(null, null, this);
    }
}
