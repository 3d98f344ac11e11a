/*
 * Suspend-state holder for AccountSetup.saveAccount, holding values across suspension. On resume
 * it stores the incoming result in remoteChanges, sets the sign bit of state and calls saveAccount
 * again with null and false arguments and itself as the continuation.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class SuspendContinuation5 extends AbstractComponent {
   public char[] chars;
   public CancellationException cancellation;
   public boolean seriesDeletions;
   public boolean seriesEditDeletions;
   public boolean seriesEditModifications;
   public Object remoteChanges;
   public int state;
   public final AccountSetup owner;

   public SuspendContinuation5(AccountSetup owner, AbstractComponent completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.remoteChanges = result;
      this.state |= 0x80000000;
      return this.owner.saveAccount(null, null, false, false, false, this);
   }
}
