/*
 * Saved state for a suspended resolution submit; continueWith records the resumed result, sets the
 * sign bit of label and calls submitResolution again with null arguments and this object.
 */
package unnamed;

public final class SuspendCallState extends AbstractComponent {

    public int label;
    public String name;
    public String tag;
    public ResolutionSource source;
    public Object result;
    public final ConflictManager owner;

    public SuspendCallState(final ConflictManager owner, final AbstractComponent continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object continueWith(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.submitResolution(null, null, null, this);
    }
}
