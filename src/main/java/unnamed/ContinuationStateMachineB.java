/*
 * Continuation for FlowEmitter.emit. setResult records the resumed value, sets the top bit of
 * stateFlags without clearing the others, and calls emit again with this object.
 */
package unnamed;

/** Continuation that stores its result and resumes {@link FlowEmitter#emit}. */
public final class ContinuationStateMachineB extends AbstractComponent {
    public final FlowEmitter owner7;

    public int stateFlags;

    public Object result;

    public ContinuationStateMachineB(FlowEmitter owner7, Receiver description) {
        super(description);
        this.owner7 = owner7;
    }

    @Override
    public final Object setResult(Object result) {
        this.result = result;
        stateFlags |= 0x80000000;
        return owner7.emit(null, this);
    }
}
