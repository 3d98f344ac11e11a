/*
 * Holds the resume state for Coordinator.process. invokeSuspend stores the resumed value in
 * result, sets label's sign bit, and calls process on coordinator again with this object.
 */
package unnamed;

public final class SuspendBodyContinuation extends AbstractComponent {
    public Step pending;
    public Object result;
    public int label;
    public final Coordinator coordinator;

    public SuspendBodyContinuation(Coordinator coordinator, Receiver completion) {
        super(completion);
        this.coordinator = coordinator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.coordinator.process(null, this);
    }
}
