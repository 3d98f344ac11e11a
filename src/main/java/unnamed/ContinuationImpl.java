/*
 * Re-enters its owning bundle. resume stores the incoming data, sets a flag bit, and passes itself
 * back to the owner's handle method.
 */
package unnamed;

public final class ContinuationImpl extends BaseContinuation {

    public final CalendarBundle owner;
    public int flags;
    public Object value;

    public ContinuationImpl(CalendarBundle owner, BaseContinuation delegate) {
        super(delegate);
        this.owner = owner;
    }

    @Override
    public final Object resume(Object data) {

        this.value = data;
        // the high bit marks a resumed invocation
        this.flags |= Integer.MIN_VALUE;

        return this.owner.handle(this);
    }
}
