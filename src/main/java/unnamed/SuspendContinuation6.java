/*
 * Suspension frame for ConflictManager.enqueueResolution that stores the pending ResolutionEntry
 * and the resume value. On resume it sets its label's sign bit and re-enters enqueueResolution
 * with null arguments and itself.
 */
package unnamed;

public final class SuspendContinuation6 extends AbstractComponent {
   public ResolutionEntry result;
   public Object resumeValue;
   public int label;
   public final ConflictManager owner;

   public SuspendContinuation6(ConflictManager owner, AbstractComponent completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object resumeValue) {
      this.resumeValue = resumeValue;
      this.label |= Integer.MIN_VALUE;
      return this.owner.enqueueResolution(null, null, null, this);
   }
}
