/*
 * Suspension state for target's SuspendFunction2.invoke, keeping a TransactionMode and owner
 * between resumptions; invokeSuspend saves the result, sets the sign bit of flags and re-invokes
 * target with itself.
 */
package unnamed;

public final class ResultStepContinuation extends Continuation2 {

    public int flags;
    public TransactionMode mode;
    public Object result;
    public Owner owner;
    public final SuspendFunction2 target;

    public ResultStepContinuation(SuspendFunction2 target, Continuation2 completion) {
        super(completion);
        this.target = target;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        Object outcome = this.target.invoke(null, this);
        return outcome;
    }
}
