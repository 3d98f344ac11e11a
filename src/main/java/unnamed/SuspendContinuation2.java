/*
 * Holds the suspended state of owner.invoke, with fields that keep the emitter, flow state, job
 * handle and values across a suspension. On resume it stores the result, sets the label's sign
 * bit, and calls invoke with this object. It always reports COROUTINE_SUSPENDED, whatever invoke
 * returns.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
public final class SuspendContinuation2 extends AbstractComponent {
    public Emitter emitter;
    public FlowState flowState;
    public JobHandle jobHandle;
    public Object savedValue;
    public Object nextValue;
    public Object result;
    public int label;
    public final ConflatedStateFlow owner;

    public SuspendContinuation2(ConflatedStateFlow conflatedStateFlow, Continuation continuation) {
        super(continuation);
        this.owner = conflatedStateFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        this.owner.invoke(null, this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
