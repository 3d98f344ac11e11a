/*
 * On resume, stores the incoming value in `result`, sets the top bit of `label` and calls
 * `ChecksKt.checkDuplicate` again with this frame and null for the other two arguments.
 */
package unnamed;

import de.obbevan.supernotecaldav.state.AppDatabase;

/**
 * Frame for `checkDuplicate` (Checks.kt). The fields keep its locals across suspension.
 */
public final class DatabaseContinuation extends AbstractComponent
{
    public AppDatabase database;
    public ConflictEntity conflict;
    public String key;
    public int index;
    public int count;
    public Object result;
    public int label;


    public DatabaseContinuation(Receiver continuation)
    {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        this.result = obj;
        // Only the top bit is set. The lower bits of `label` keep their earlier value.
        this.label |= Integer.MIN_VALUE;
        return ChecksKt.checkDuplicate(null, null, this);
    }
}
