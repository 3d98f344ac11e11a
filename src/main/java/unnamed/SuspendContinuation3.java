/*
 * Paused-state holder for SuspendWorker.process. invokeSuspend stores the resumed result, sets the
 * sign bit of flags, and calls process again with null and this continuation.
 */
package unnamed;

// Continuation state for the suspending SuspendWorker.process call.
public final class SuspendContinuation3 extends AbstractComponent {
   public Object result;
   public int flags;
   public final SuspendWorker worker;

   public SuspendContinuation3(SuspendWorker worker, Receiver completion) {
      super(completion);
      this.worker = worker;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.flags = this.flags | Integer.MIN_VALUE;
      return this.worker.process(null, this);
   }
}
