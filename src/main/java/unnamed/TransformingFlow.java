/*
 * Flow that wraps an upstream flow. collect wraps the downstream collector in a
 * TransformingCollector that shares a fresh Token, then collects the upstream through it. Any
 * finished result is reduced to Unit, and the suspension marker is passed through.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
public final class TransformingFlow implements SuspendAction {
    public final SuspendAction upstream;

    public TransformingFlow(SuspendAction upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(Emitter collector, Continuation continuation) {
        // A new token per collect call keeps separate collections from sharing state. It starts at
        // NULL_MARKER, so it can be told apart from a real null.
        final Token terminalOrBufferSentinel = new Token();
        terminalOrBufferSentinel.value = AppUtils.NULL_MARKER;
        TransformingCollector transformingCollector = new TransformingCollector(this, terminalOrBufferSentinel, collector);
        Object result = this.upstream.collect(transformingCollector, continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
