/*
 * Keeps the cursor, error, counters and timestamp of a paused SuspendTask run. invokeSuspend
 * stores the resumed result, sets the sign bit of flags, and calls run again with null and itself.
 */
package unnamed;

// Continuation state for the suspending SuspendTask.run call.
public final class StatefulContinuation extends AbstractComponent {
   public Object result;
   public int flags;
   public final SuspendTask task;
   public Emitter cursor;
   public Throwable error;
   public int index;
   public int count;
   public long timestamp;

   public StatefulContinuation(SuspendTask task, Receiver delegate) {
      super(delegate);
      this.task = task;
   }

   @Override
   public Object invokeSuspend(Object result) {
      this.result = result;
      this.flags |= Integer.MIN_VALUE;
      return this.task.run(null, this);
   }
}
