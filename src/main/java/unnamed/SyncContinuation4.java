/*
 * Keeps cursor, token and account across a suspension of ConflictManager.resolveConflict. On
 * resumption it records the result, sets labelBits' high bit and calls resolveConflict again with
 * only this continuation.
 */
package unnamed;

public final class SyncContinuation4 extends Continuation2 {
  public String cursor;
  public String token;
  public ConflictResolution account;
  public Object result;
  public int labelBits;
  public final ConflictManager outer;

  public SyncContinuation4(ConflictManager outer, Continuation2 continuation) {
    super(continuation);
    this.outer = outer;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.labelBits |= Integer.MIN_VALUE;
    return this.outer.resolveConflict(null, null, null, this);
  }
}
