/*
 * Flow operator that keeps a Function3 owner alongside its upstream action. d builds a copy with
 * the same owner and upstream but the given context element, int and overflow mode. collect2 runs
 * a CollectBlock over the emitter through ContextKt.withContext, with a ForwardingObserver
 * wrapping the receiver and the receiver's context.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ResumableStep extends FlowOperator {
    public final Function3 owner;

    public ResumableStep(Function3 owner, SuspendAction suspendAction, ContextElement2 contextElement2, int i, OverflowMode overflowMode) {
        super(suspendAction, contextElement2, i, overflowMode);
        this.owner = owner;
    }

    @Override
    public final s7 d(ContextElement2 contextElement2, int i, OverflowMode overflowMode) {
        return new ResumableStep(this.owner, this.upstream, contextElement2, i, overflowMode);
    }

    @Override
    public final Object collect2(Emitter emitter, Receiver receiver) {
        CollectBlock collectBlock = new CollectBlock(this, emitter, null);
        ForwardingObserver forwardingObserver = new ForwardingObserver(receiver, receiver.getContext());
        Object withContext = ContextKt.withContext(forwardingObserver, true, forwardingObserver, collectBlock);
        // The suspension marker is passed through unchanged. Any other outcome is reported as
        // Unit.INSTANCE.
        return withContext == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? withContext : Unit.INSTANCE;
    }
}
