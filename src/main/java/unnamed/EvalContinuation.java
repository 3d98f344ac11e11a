/*
 * Resumption frame for ContextSource.resume: invokeSuspend stores the result, sets the sign bit of
 * invoke and calls resume with two null arguments and itself.
 */
package unnamed;

public final class EvalContinuation extends AbstractComponent {
   public int I$0;
   public Object result;
   public int invoke;
   public final ContextSource owner;

   public EvalContinuation(ContextSource owner, AbstractComponent completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.invoke |= Integer.MIN_VALUE;
      return this.owner.resume(null, null, this);
   }
}
