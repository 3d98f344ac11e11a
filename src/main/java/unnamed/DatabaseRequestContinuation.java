/*
 * Carries suspended state for DatabaseOperations.execute, keeping a flag, the settings repository
 * and the database between resumptions. invokeSuspend stores the result, sets the sign bit of
 * flags and calls execute again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import de.obbevan.supernotecaldav.state.AppDatabase;

public final class DatabaseRequestContinuation extends Continuation2 {

    public int flags;
    public Object result;
    public boolean flag;
    public SettingsRepository repository;
    public AppDatabase database;

    public DatabaseRequestContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        Object outcome = DatabaseOperations.execute(null, null, false, this);
        return outcome;
    }
}
