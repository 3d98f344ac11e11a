/*
 * Suspend-state holder for a CalDavSyncEngine call. On resume it records the result, sets the sign
 * bit of state and re-enters scheduleAttempt with itself as the continuation.
 */
package unnamed;

public final class DispatchContinuation extends AbstractComponent {
   public OwnerState ownerState;
   public Object result;
   public int state;
   public final CalDavSyncEngine dispatcher;

   public DispatchContinuation(CalDavSyncEngine dispatcher, AbstractComponent completion) {
      super(completion);
      this.dispatcher = dispatcher;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.state |= 0x80000000;
      return dispatcher.scheduleAttempt(null, this);
   }
}
