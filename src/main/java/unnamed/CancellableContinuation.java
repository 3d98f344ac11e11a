/*
 * Suspension frame for SyncRunner.runSync, keeping the target, name, run, cancellation and resume
 * value that must survive a suspension.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class CancellableContinuation extends AbstractComponent {
   public SyncTarget result;
   public String name;
   public SyncRun run;
   public CancellationException cancellation;
   public Object resumeValue;
   public int label;
   public final SyncRunner owner;

   public CancellableContinuation(SyncRunner owner, AbstractComponent completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object resumeValue) {
      this.resumeValue = resumeValue;
      // Sets the sign bit of label to mark the frame as resumed, then re-enters runSync with null
      // arguments and this frame.
      this.label |= Integer.MIN_VALUE;
      return this.owner.runSync(null, null, null, this);
   }
}
