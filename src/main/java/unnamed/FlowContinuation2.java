/*
 * Keeps the locals and progress of one suspended runSuspend call of SuspendRunner. resume stores
 * the delivered result, sets the top bit of flags, and re-enters runSuspend with this object as
 * its continuation.
 */
package unnamed;

public final class FlowContinuation2 extends AbstractComponent {
   public ScopeHolder scope;
   public Token stateA;
   public Token stateB;
   public StateSlot stateC;
   public int index;
   public Object result;
   public int flags;
   public final SuspendRunner owner;

   public FlowContinuation2(SuspendRunner owner, AbstractComponent completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object resume(Object result) {
      this.result = result;
      this.flags |= Integer.MIN_VALUE;
      return this.owner.runSuspend(null, this);
   }
}
