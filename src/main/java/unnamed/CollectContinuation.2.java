/*
 * Keeps the state of ChainedFlow.collect between resumptions: a label, the last result and a saved
 * collector state.
 */
package unnamed;

import kotlin.coroutines.Continuation;

final class CollectContinuation2 extends BaseContinuation {
    public CollectorState L$1;
    public int label;
    public Object result;
    public final ChainedFlow this$0;

    public CollectContinuation2(ChainedFlow chainedFlow, Continuation continuation) {
        super(continuation);
        this.this$0 = chainedFlow;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit of label flags this call as a resumption, and collect is re-entered
        // with null for its collector argument.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.collect(null, this);
    }
}
