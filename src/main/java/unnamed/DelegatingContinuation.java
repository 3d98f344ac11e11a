/*
 * Continuation frame for ActionStep.run: invokeSuspend stores the resumed value in result, sets
 * the sign bit of label, and calls run again with a null argument and this frame.
 */
package unnamed;

public final class DelegatingContinuation extends AbstractComponent {
    public Object savedState;
    public Object result;
    public int label;
    public final ActionStep this$0;

    public DelegatingContinuation(ActionStep actionStep, AbstractComponent abstractComponent) {
        super(abstractComponent);
        this.this$0 = actionStep;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ActionStep.run(this.this$0, null, this);
    }
}
