/*
 * Emitter that hands each value to a ContinuationOwner's handleSuspend and reports either the
 * suspension marker or unit.
 */
package unnamed;

public final class SuspendAdapter implements Emitter {
   public final Resumable delegate;

   public SuspendAdapter(ContinuationOwner owner) {
      this.delegate = owner;
   }

   @Override
   public final Object invoke(Object value, ContinuationHandle continuation) {
      Object result = this.delegate.handleSuspend(continuation, value);
      // Any result other than the suspension marker is dropped and replaced by UnitValue.INSTANCE.
      return result == SuspendMarker.COROUTINE_SUSPENDED ? result : UnitValue.INSTANCE;
   }
}
