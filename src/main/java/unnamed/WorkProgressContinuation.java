/*
 * Holds the progress of a suspended reconcileAccounts call: the resume label, four int locals and
 * saved references that include two Iterators, so iteration resumes where it stopped.
 * invokeSuspend stores the result, marks label with its top bit and re-enters reconcileAccounts
 * with null arguments, leaving the method to restore its locals from this object.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.time.Instant;
import java.util.Iterator;

// Continuation state for SyncRepository.reconcileAccounts.
public final class WorkProgressContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SyncRepository owner11;
    public int I$0;
    public int I$1;
    public int I$2;
    public int I$3;
    public String L$0;
    public Instant L$1;
    public Iterator L$2;
    public String L$3;
    public Iterator L$4;
    public String L$5;
    public Object L$6;

    public WorkProgressContinuation(SyncRepository owner, ContinuationImpl continuation) {
        super(continuation);
        owner11 = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner11.reconcileAccounts(null, null, null, this);
    }
}
