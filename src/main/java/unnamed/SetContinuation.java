/*
 * Stores the resume result, sets the top bit of label, and re-enters SyncStore.hasConflictingItems
 * with null arguments and itself as the continuation.
 */
package unnamed;

import java.util.HashSet;
import java.util.List;

public final class SetContinuation extends AbstractComponent {
    public TaskListMapping state;
    public String key;
    public List items;
    public HashSet seen;
    public Object result;
    public int label;
    public final SyncStore delegate;

    public SetContinuation(SyncStore syncStore, AbstractComponent abstractComponent) {
        super(abstractComponent);
        this.delegate = syncStore;
    }

    @Override // unnamed.AbstractComponent
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE sets only the sign bit and leaves the lower label bits
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.delegate.hasConflictingItems(null, null, this);
    }
}
