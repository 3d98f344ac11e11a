/*
 * Immutable value that groups one task list's mapping, operation context and inventories with its
 * local and remote lists. Both lists may be null. equals, hashCode and toString cover all five
 * fields, so two states built from equal parts compare and hash alike.
 */
package unnamed;

public final class ActiveTaskListState {
  public final TaskListMapping mapping;
  public final TaskListOperationContext context;
  public final ListInventories inventories;
  public final LocalTaskList local;
  public final CalendarEntry remote;

    public ActiveTaskListState(TaskListMapping mapping, TaskListOperationContext context, ListInventories inventories, LocalTaskList local, CalendarEntry remote) {
        this.mapping = mapping;
        this.context = context;
        this.inventories = inventories;
        this.local = local;
        this.remote = remote;
    }

    @Override
    public final String toString() {
        return "ActiveTaskListState(mapping=" + this.mapping + ", context=" + this.context + ", inventories=" + this.inventories + ", local=" + this.local + ", remote=" + this.remote + ")";
    }

    @Override
    public final int hashCode() {
        // mapping, context and inventories are dereferenced directly, so they must be non-null
        // here, while local and remote count as 0 when null. Each step adds the next field's hash
        // and multiplies by 31. If mapping hashes to 1 and the rest to 0, the result is 1·31⁴ =
        // 923521.
        int result = this.mapping.hashCode() * 31;
        result = (this.context.hashCode() + result) * 31;
        result = (this.inventories.hashCode() + result) * 31;
        result = (result + (this.local == null ? 0 : this.local.hashCode())) * 31;
        return result + (this.remote == null ? 0 : this.remote.hashCode());
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ActiveTaskListState)) {
            return false;
        } else {
            ActiveTaskListState var2 = (ActiveTaskListState) other;
            // Fields are compared in declaration order, stopping at the first mismatch.
            if (!Comparison.equalsNullSafe(this.mapping, var2.mapping)) {
                return false;
            } else if (!Comparison.equalsNullSafe(this.context, var2.context)) {
                return false;
            } else if (!Comparison.equalsNullSafe(this.inventories, var2.inventories)) {
                return false;
            } else if (!Comparison.equalsNullSafe(this.local, var2.local)) {
                return false;
            } else {
                return Comparison.equalsNullSafe(this.remote, var2.remote);
            }
        }
    }
}
