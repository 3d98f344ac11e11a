/*
 * Keeps the locals and progress of one suspended commitSetting call of TaskListSyncResolver.
 * resume stores the input, sets the top bit of flags, and re-enters commitSetting with this object
 * as its continuation.
 */
package unnamed;

import java.time.Instant;

public final class TimestampContinuation extends AbstractComponent {
   public Object input;
   public int flags;
   public boolean deleted;
   public AccountEntity state;
   public Instant instant;
   public final TaskListSyncResolver owner;

   public TimestampContinuation(TaskListSyncResolver owner, AbstractComponent completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object resume(Object input) {
      this.input = input;
      this.flags |= Integer.MIN_VALUE;
      return this.owner.commitSetting(false, null, this);
   }
}
