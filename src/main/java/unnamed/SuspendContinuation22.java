/*
 * Suspension frame for Flow2.collect that holds the saved owner reference, the resume value and
 * the label. On resume it sets the label's sign bit and re-enters collect with a null first
 * argument and this frame.
 */
package unnamed;

public final class SuspendContinuation22 extends AbstractComponent {
   public ContinuationOwner result;
   public Object resumeValue;
   public int label;
   public final Flow2 owner;

   public SuspendContinuation22(Flow2 owner, AbstractComponent completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object resumeValue) {
      this.resumeValue = resumeValue;
      this.label |= Integer.MIN_VALUE;
      return this.owner.collect(null, this);
   }
}
