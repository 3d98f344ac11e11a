/*
 * Holds the suspended state of SyncEngine.syncAll: its fields keep the locals that must survive
 * across suspension points. invokeSuspend stores the resumed result, sets the sign bit of label
 * and calls syncAll again with this object and a null first argument, so the method continues from
 * its saved state.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.util.Iterator;
import java.util.List;

public final class CollectContinuation extends ContinuationImpl {
    public SyncRequest flowCollector;
    public List entries;
    public List pendingOperations;
    public MutableResultList sorted;
    public Iterator iterator;
    public List phaseErrors;
    public int index;
    public int createdRemote;
    public Object result;
    public int label;
    public final SyncEngine owner;

    public CollectContinuation(SyncEngine owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.syncAll(null, this);
    }
}
