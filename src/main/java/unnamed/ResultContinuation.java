/*
 * Stores the resume result, sets the top bit of label, and re-enters
 * CalDavSyncEngine.resolveLocalCreate with null arguments and itself as the continuation.
 */
package unnamed;

public final class ResultContinuation extends AbstractComponent {
    public PendingOperation helper;
    public SyncObjectEntity frame;
    public Object result;
    public int label;
    public final CalDavSyncEngine owner;

    public ResultContinuation(CalDavSyncEngine syncEngine, AbstractComponent abstractComponent) {
        super(abstractComponent);
        this.owner = syncEngine;
    }

    @Override // unnamed.AbstractComponent
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE sets only the sign bit and leaves the lower label bits as they
        // were.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolveLocalCreate(null, null, this);
    }
}
