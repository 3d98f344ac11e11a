/*
 * Continuation frame for TaskListSyncResolver.renameTaskList, whose fields hold the values kept
 * across a suspension. invokeSuspend stores the resumed value in input, sets the sign bit of
 * label, and re-enters renameTaskList with three null arguments and this frame.
 */
package unnamed;

public final class ParseContinuation extends AbstractComponent {
    public ActiveTaskListState state;
    public String key;
    public String name;
    public ListInventories handle;
    public Object input;
    public int label;
    public final TaskListSyncResolver this$0;

    public ParseContinuation(TaskListSyncResolver taskListSyncResolver, AbstractComponent abstractComponent) {
        super(abstractComponent);
        this.this$0 = taskListSyncResolver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.renameTaskList(null, null, null, this);
    }
}
