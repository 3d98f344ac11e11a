/*
 * Holds the resume state for a4.f. invokeSuspend stores the resumed value in result, sets label's
 * sign bit, and calls a4.f again with this object.
 */
package unnamed;

public final class ActionResultContinuation extends AbstractComponent {
    public ValueSupplier action;
    public Object result;
    public int label;

    public ActionResultContinuation(Receiver completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return a4.f(null, null, this);
    }
}
