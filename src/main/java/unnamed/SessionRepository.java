/*
 * Runs database work for a SyncHost through ColumnIndex.runAsync. The three fetch methods differ
 * only in the DatabaseQueryTask variant (0, 1 or 2) and all pass the flags true, false.
 * syncSession passes false, true and maps any result that is not a suspension to Unit.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
public final class SessionRepository {
    public final SyncHost source;

    public final androidx.room.EntityUpsertAdapter flow;
    public final ColumnIndex adapter;

    public SessionRepository(SyncHost source) {
        this.source = source;
        this.adapter = new ColumnIndex(13, this);
        this.flow = new androidx.room.EntityUpsertAdapter(new ColumnIndex(13, this), new RemoteFetcher(6, this));
    }

    public final Object fetchUser(String id, Continuation continuation) {
        DatabaseQueryTask task = new DatabaseQueryTask(id, this, 0);
        return ColumnIndex.runAsync(continuation, this.source, true, false, task);
    }

    public final Object fetchGroup(String id, Continuation continuation) {
        DatabaseQueryTask task = new DatabaseQueryTask(id, this, 1);
        return ColumnIndex.runAsync(continuation, this.source, true, false, task);
    }

    public final Object fetchRoom(String id, Continuation continuation) {
        DatabaseQueryTask task = new DatabaseQueryTask(id, this, 2);
        return ColumnIndex.runAsync(continuation, this.source, true, false, task);
    }

    public final Object syncSession(TaskListMapping mapping, Continuation continuation) {
        TaskDispatcher task = new TaskDispatcher(12, this, mapping);
        Object result = ColumnIndex.runAsync(continuation, this.source, false, true, task);
        // COROUTINE_SUSPENDED must be passed back unchanged so that the caller suspends. Any
        // completed result is replaced by Unit, which is what a suspend function with no value
        // returns.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
