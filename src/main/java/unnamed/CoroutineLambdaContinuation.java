/*
 * A flow operator that collects by invoking its upstream suspend action directly on the emitter.
 * create copies it with a new context, capacity and overflow mode but keeps the same upstream.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
public final class CoroutineLambdaContinuation extends FlowOperator {
    public CoroutineLambdaContinuation(SuspendAction flow, ContextElement2 context, int capacity, OverflowMode onBufferOverflow) {
        super(flow, context, capacity, onBufferOverflow);
    }

    @Override
    public final ChannelFlow create(ContextElement2 context, int capacity, OverflowMode onBufferOverflow) {
        return new CoroutineLambdaContinuation(upstream, context, capacity, onBufferOverflow);
    }

    @Override
    public final Object collect2(Emitter emitter, Continuation continuation) {
        Object invoke = upstream.invoke(emitter, continuation);
        // The suspension marker is passed through unchanged so the caller suspends as well; any
        // other result becomes Unit.INSTANCE.
        return invoke == CoroutineSingletons.COROUTINE_SUSPENDED ? invoke : Unit.INSTANCE;
    }
}
