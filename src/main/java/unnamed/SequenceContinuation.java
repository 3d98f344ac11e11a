/*
 * Holds the pending state, channel and resumed value of a paused CalendarWriter2 call.
 * invokeSuspend saves the value, sets the sign bit of flags, and re-enters execute with null
 * arguments and itself.
 */
package unnamed;

// Continuation state for the suspending CalendarWriter2.execute call.
public final class SequenceContinuation extends AbstractComponent {
   public PendingState pending;
   public ApiClient channel;
   public final CalendarWriter2 sequencer;
   public Object value;
   public int flags;

   public SequenceContinuation(CalendarWriter2 sequencer, AbstractComponent parent) {
      super(parent);
      this.sequencer = sequencer;
   }

   @Override
   public Object invokeSuspend(Object result) {
      this.value = result;
      this.flags |= Integer.MIN_VALUE;
      return this.sequencer.execute(null, null, null, this);
   }
}
