/*
 * Suspension frame for SyncRepository.tryClaimLease. invokeSuspend stores the result, sets the top
 * bit of label and re-enters tryClaimLease with a null argument and this frame.
 */
package unnamed;

public final class ResumeContinuation3 extends Continuation2 {
    public Object result;
    public int label;
    public final SyncRepository machine;

    public ResumeContinuation3(SyncRepository machine,
                               Continuation2 completion) {
        super(completion);
        this.machine = machine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return machine.tryClaimLease(null, this);
    }
}
