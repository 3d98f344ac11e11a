/*
 * Keeps the resume state for ConflictManager.loadConflictView: the last result, a label and four
 * fields of conflict-related types, tied to one ConflictManager.
 */
package unnamed;

public final class CoroutineState extends AbstractComponent {
    public ConflictEntity L$0;
    public SyncObjectEntity L$1;
    public ConflictOutcome L$2;
    public ConflictPayload L$3;
    public Object result;
    public int label;
    public final ConflictManager this$0;

    public CoroutineState(ConflictManager conflictManager, AbstractComponent abstractComponent) {
        super(abstractComponent);
        this.this$0 = conflictManager;
    }

    @Override // unnamed.AbstractComponent
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Only the manager and this object are passed; the other four arguments are null.
        return ConflictManager.loadConflictView(this.this$0, null, null, null, null, this);
    }
}
