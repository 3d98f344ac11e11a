/*
 * Continuation for PlanExecutor.execute. invokeSuspend stores the resumed value, sets the sign bit
 * of state, and calls execute again with itself as the continuation.
 */
package unnamed;

public final class ChainedCallback extends AbstractComponent
{
    public Object value;
    public int state;
    public final PlanExecutor owner4;

    public ChainedCallback(final PlanExecutor owner4, final AbstractComponent abstractComponent) {
        super(abstractComponent);
        this.owner4 = owner4;
    }

    @Override
    public final Object invokeSuspend(final Object value) {
        this.value = value;
        this.state |= 0x80000000;
        return this.owner4.execute(null, this);
    }
}
