/*
 * Suspend-state holder for SuspendFunction2.invoke. On resume it stores the result, sets the sign
 * bit of state and calls invoke again with false and itself as the continuation.
 */
package unnamed;

public final class ResumeContinuation2 extends AbstractComponent {
   public boolean savedFlag;
   public StepState savedState;
   public Object result;
   public int state;
   public final SuspendFunction2 parent;

   public ResumeContinuation2(SuspendFunction2 parent, AbstractComponent completion) {
      super(completion);
      this.parent = parent;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.state |= 0x80000000;
      return this.parent.invoke(false, this);
   }
}
