/*
 * Continuation state for SyncStore.buildSnapshot, whose fields hold values across suspension
 * points. invokeSuspend records the value it was resumed with, sets the flag bit, and calls
 * buildSnapshot again, passing this object and null for the other four arguments.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class FetchContinuation extends ContinuationBase {
    public Account result;
    public ServerAddress state;
    public LinkedHashMap pending;
    public LinkedHashMap cache;
    public Object value;
    public int flags;
    public final SyncStore owner;

    public FetchContinuation(SyncStore owner, ContinuationBase continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // mark the continuation as resumed
        this.flags |= Integer.MIN_VALUE;
        return this.owner.buildSnapshot(null, null, null, null, this);
    }
}
