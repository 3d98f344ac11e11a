/*
 * Carries CalDavSyncEngine.applyBatch's locals across suspensions: the bootstrap request, item
 * list and key map, seen-key set, two sync indexes, pending list, and an iterator with its current
 * item and entry, plus batch and loop counters. invokeSuspend saves the result, sets the sign bit
 * of flags and re-enters applyBatch with itself.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SyncStateContinuation extends Continuation2 {

    public int batchIndex;
    public int loopIndex;
    public int stage;
    public int count;
    public int flags;
    public BootstrapRequest request;
    public List items;
    public Map itemsByKey;
    public Set seenKeys;
    public SyncIndex firstIndex;
    public SyncIndex secondIndex;
    public List pending;
    public Iterator iterator;
    public RemoteSyncItem item;
    public SyncEntry entry;
    public Object result;
    public final CalDavSyncEngine syncState;

    public SyncStateContinuation(CalDavSyncEngine syncState, Continuation2 completion) {
        super(completion);
        this.syncState = syncState;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return syncState.applyBatch(null, this);
    }
}
