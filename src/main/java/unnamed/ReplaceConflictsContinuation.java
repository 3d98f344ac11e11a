package unnamed;

import java.time.Instant;
import java.util.Iterator;

/**
 * Carries the state of SyncRepository.replacePrebootstrapConflicts across suspensions: an instant,
 * an iterator with its index, the last result and a resume state.
 */
public final class ReplaceConflictsContinuation extends BaseContinuation {
    public Instant instant;
    public Iterator iterator;
    public int index;
    public Object result;
    public int resumeState;
    public final SyncRepository owner;

    public ReplaceConflictsContinuation(SyncRepository owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the high bit marks re-entry, and the method is then called again with null for
        // its other two arguments.
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.replacePrebootstrapConflicts(null, null, this);
    }
}
