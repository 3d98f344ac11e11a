/*
 * Runs database work for sync through CursorColumns.runSuspending against the session. Each
 * request is wrapped in a task object that carries this runner. The two read methods pass true
 * then false for the boolean flags, while pushItem passes false then true. The constructor also
 * builds store helpers, each with a numeric code and a reference back to this runner.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SyncRequestRunner {
    public final SyncHost session;
    public final CursorSource itemStore;
    public final CursorColumns listStore;
    public final androidx.room.EntityUpsertAdapter coroutines;

    public SyncRequestRunner(SyncHost session) {
        this.session = session;
        this.listStore = new CursorColumns(9, this);
        this.itemStore = new CursorSource(3, this);
        // The upsert adapter pairs one CursorColumns helper and one CursorSource helper, using
        // codes different from those given to the stores above.
        this.coroutines = new androidx.room.EntityUpsertAdapter(new CursorColumns(10, this), new CursorSource(4, this));
    }

    public final Object queryList(String operationName, Continuation completion) {
        SqlQueryTask task = new SqlQueryTask(operationName, this, 21);
        return CursorColumns.runSuspending(completion, this.session, true, false, task);
    }

    public final Object queryItems(String operationName, ChangeType owner, String ownerId, Continuation continuation) {
        DatabaseOperation operation = new DatabaseOperation(operationName, this, owner, ownerId);
        return CursorColumns.runSuspending(continuation, this.session, true, false, operation);
    }

    public final Object pushItem(SyncObjectEntity baseline, Continuation completion) {
        PushTask task = new PushTask(this, baseline, 0);
        Object result = CursorColumns.runSuspending(completion, this.session, false, true, task);
        // When the call suspends, the marker is passed back unchanged so the caller's coroutine
        // can resume later. Otherwise the task's result is dropped and Unit is returned.
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return kotlin.Unit.INSTANCE;
    }
}
