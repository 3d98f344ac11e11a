/*
 * Keeps the saved mapping, last result and flags of a paused TaskListSyncer operation.
 * invokeSuspend records the resumed result, sets the sign bit of flags, and calls
 * ensureLocalTaskList again with null arguments and this object last.
 */
package unnamed;

// Continuation state for the suspending TaskListSyncer.ensureLocalTaskList call.
public final class FlowContinuation extends AbstractComponent {
   public TaskListMapping mapping;
   public Object result;
   public final TaskListSyncer syncer;
   public int flags;

   public FlowContinuation(TaskListSyncer syncer, AbstractComponent parent) {
      super(parent);
      this.syncer = syncer;
   }

   @Override
   public Object invokeSuspend(Object result) {
      this.result = result;
      this.flags |= Integer.MIN_VALUE;
      return this.syncer.ensureLocalTaskList((LocalTaskList)null, (DiscoveredCollection)null, (TaskListSyncPlan)null, (TaskListMapping)null, this);
   }
}
