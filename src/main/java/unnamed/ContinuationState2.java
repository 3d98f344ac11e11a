/*
 * Continuation that stores the resumed result in value, sets the top bit of bits as a marker, then
 * re-enters the owner's removePrimary with itself.
 */
package unnamed;

public final class ContinuationState2 extends ContinuationBase {
    public Object value;
    public int bits;
    public final AccountSetup owner;

    public ContinuationState2(AccountSetup accountSetup, ContinuationBase continuation) {
        super(continuation);
        this.owner = accountSetup;
    }

    @Override
    public final Object continueWith(Object result) {
        this.value = result;
        this.bits |= Integer.MIN_VALUE;
        return this.owner.removePrimary(this);
    }
}
