/*
 * Continuation for SyncRepository.getConflictBaseline. On resume it stores the result, sets the
 * top bit of labelState, and calls getConflictBaseline again with itself and a null first
 * argument.
 */
package unnamed;

public final class ContinuationImpl4 extends AbstractComponent {
    public ConflictEntity state;
    public Object result;
    public int labelState;
    public final SyncRepository repository;

    public ContinuationImpl4(SyncRepository syncRepository, AbstractComponent abstractComponent) {
        super(abstractComponent);
        this.repository = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        return this.repository.getConflictBaseline(null, this);
    }
}
