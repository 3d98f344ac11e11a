/*
 * Keeps a suspended call's locals (key, callback, owner) and its resume value. On resumption it
 * sets labelBits' high bit and calls outer.invoke again with itself, so the call can read these
 * fields.
 */
package unnamed;

public final class ResolveContinuation extends Continuation2 {
  public String key;
  public DatabaseOperation callback;
  public ResolveState owner;
  public Object result;
  public int labelBits;
  public final SuspendFunction2 outer;

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.labelBits |= Integer.MIN_VALUE;
    return this.outer.invoke(null, null, this);
  }

  public ResolveContinuation(SuspendFunction2 outer, Continuation2 continuation) {
    super(continuation);
    this.outer = outer;
  }
}
