/*
 * Runs a block against a cursor opened by key on syncDatabase's database, and closes that cursor
 * on both the normal and the throwing path. map starts a fresh instance bound to the given
 * continuation and runs it at once.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
public final class DatabaseTransactionContinuation extends ContinuationImpl2 implements Mapper {

    public final ContextSource syncDatabase;
    public final String key;
    public final Mapper block;

    public DatabaseTransactionContinuation(ContextSource syncDatabase, String key, Mapper block, Continuation completion) {
        super(1, completion);
        this.syncDatabase = syncDatabase;
        this.key = key;
        this.block = block;
    }

    @Override
    public final Object map(Object continuation) {
        return new DatabaseTransactionContinuation(this.syncDatabase, key, block, (Continuation) continuation).
            invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failure carried in the incoming result is rethrown before any cursor is opened, so
        // nothing needs closing.
        SharedHelpers.throwIfFailure($result);
        CursorLike cursor = this.syncDatabase.database.open(key);
        Object result;
        try {
            result = block.map(cursor);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                TaskHelpers.closeResource(cursor, e);
            }
        }
        TaskHelpers.closeResource(cursor, null);
        return result;
    }
}
