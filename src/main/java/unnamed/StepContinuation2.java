/*
 * Holds StepRunner.step's resume value. invokeSuspend stores it, sets labelBits' sign bit and
 * re-enters step, passing this continuation.
 */
package unnamed;

public final class StepContinuation2 extends Continuation2 {
  public Object result;

  public int labelBits;

  public final StepRunner outer;

  public StepContinuation2(StepRunner outer, Continuation2 continuation) {
    super(continuation);
    this.outer = outer;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.labelBits |= Integer.MIN_VALUE;
    return this.outer.step(null, this);
  }
}
