/*
 * Resumption frame for ConflictManager.loadSnapshot: invokeSuspend stores the incoming result,
 * sets the sign bit of invoke and re-enters loadSnapshot with a null first argument and itself.
 */
package unnamed;

public final class ContinuationRunner extends AbstractComponent {
    public SyncObjectEntity L$0;
    public SyncSnapshot L$1;
    public Object result;
    public int invoke;
    public final ConflictManager owner;

    public ContinuationRunner(ConflictManager owner, AbstractComponent completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.invoke |= Integer.MIN_VALUE;
        return this.owner.loadSnapshot(null, this);
    }
}
