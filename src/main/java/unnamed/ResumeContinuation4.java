/*
 * Suspension frame for SuspendFunction2.execute, keeping the result, error, state and resume value
 * across a suspension.
 */
package unnamed;

public final class ResumeContinuation4 extends AbstractComponent {
   public Object result;
   public Throwable error;
   public int state;
   public Object resumeValue;
   public int label;
   public final SuspendFunction2 owner;

   public ResumeContinuation4(SuspendFunction2 owner, AbstractComponent completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object resumeValue) {
      this.resumeValue = resumeValue;
      // The sign bit on label marks this frame as resumed before execute is re-entered with null
      // arguments and this frame.
      this.label |= Integer.MIN_VALUE;
      return this.owner.execute(null, null, this);
   }
}
