/*
 * Kotlin continuation for TaskListSyncResolver.resolveRemoteOnly: its fields keep the state
 * machine's label and saved locals across suspensions, and resume stores the result and calls that
 * method again with this object.
 */
package unnamed;

public final class ResumableContinuation extends AbstractComponent {
  public Object result;

  public int label;

  public TaskListMapping pendingMapping;

  public ActiveTaskListState activeState;

  public final TaskListSyncResolver resolver;

  public ResumableContinuation(TaskListSyncResolver owner, AbstractComponent completion) {
    super(completion);
    this.resolver = owner;
  }

  @Override
  public final Object resume(Object result) {
    this.result = result;
    // High bit marks the call as a resumption.
    this.label |= Integer.MIN_VALUE;
    return resolver.resolveRemoteOnly(null, this);
  }
}
