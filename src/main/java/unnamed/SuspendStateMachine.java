/*
 * Continuation for TaskListSyncResolver.applyResolvedState. invokeSuspend stores the resumed
 * value, sets the sign bit of state, and re-enters that method with this object.
 */
package unnamed;

public final class SuspendStateMachine extends Continuation2 {
    public int state;

    public final TaskListSyncResolver owner;

    public Object value;

    public ActiveTaskListState result;

    public SuspendStateMachine(TaskListSyncResolver owner, Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        this.value = obj;
        this.state |= Integer.MIN_VALUE;
        return owner.applyResolvedState(null, null, this);
    }
}
