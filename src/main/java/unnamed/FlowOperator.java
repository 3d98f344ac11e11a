/*
 * Base for flow operators over an upstream source that can skip channel buffering when collected.
 * collect tries two direct paths before falling back to ChannelFlow's channel-based collection,
 * and collectTo feeds a channel scope through collect2. Subclasses supply collect2, which does the
 * actual emitting.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
public abstract class FlowOperator extends ChannelFlow {
    public final SuspendAction upstream;
    public abstract Object collect2(Emitter collector, Continuation continuation);

    public FlowOperator(SuspendAction upstream, ContextElement2 context, int capacity, OverflowMode onBufferOverflow) {
        super(context, capacity, onBufferOverflow);
        this.upstream = upstream;
    }

    @Override
    public final Object collect(Emitter collector, Continuation continuation) {
        int capacity = this.capacity;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        // The direct paths apply only when capacity is -3; any other capacity always goes through
        // super.collect.
        if (capacity == -3) {
            final ContextElement2 collectContext = continuation.getContext();
            final Boolean none = Boolean.FALSE;
            final FoldOperation h = new FoldOperation(2);
            // Folding the operator's context with FoldOperation(2), starting from FALSE, picks how
            // it merges with the collector's context: plain plus when the fold yields false,
            // CodecUtils.combineFlags otherwise.
            boolean r = (boolean) context.fold(none, h);
            final ContextElement2 combined;
            if (!r) {
                combined = collectContext.plus(context);
            } else {
                combined = CodecUtils.combineFlags(collectContext, context,false);
            }
            // Fast path when context does not change
            if (AppUtils.equalsNullSafe(combined, collectContext)) {
                Object o = collect2(collector, continuation);
                if (o == suspended) {
                    return o;
                }
                return Unit.INSTANCE;
            }
            ProtocolUtils one = ProtocolUtils.ONE;
            if (AppUtils.equalsNullSafe(combined.get(one), collectContext.get(one))) {
                // Fast path for not changing dispatcher
                ContextElement2 innerContext = continuation.getContext();
                // Collectors that are already a SuspendAdapter or NullReplacer are used as they
                // are; any other is wrapped in a ChainedFlow with the collector's context.
                Emitter emitter = !(collector instanceof SuspendAdapter)
                        && !(collector instanceof NullReplacer)
                        ? new ChainedFlow(collector, innerContext) : collector;
                SuspendTaskLambda block = new SuspendTaskLambda(this, null, 2);
                Object o = CoroutineIntrinsics.withContextUndispatched(combined, emitter, ContextKt.threadContext(combined), block, continuation);
                if (o == suspended) {
                    return o;
                }
                return Unit.INSTANCE;
            }
        }
        // Falls back to ChannelFlow's collect; as on the direct paths, COROUTINE_SUSPENDED is
        // passed on so the caller suspends, and any other outcome becomes Unit.
        Object o = super.collect(collector, continuation);
        if (o == suspended) {
            return o;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object collectTo(ChannelScope scope, Continuation continuation) {
        // Skips the channel-flow machinery: the scope is wrapped as an emitter and collect2 writes
        // into it directly.
        SuspendAdapter collector = new SuspendAdapter(scope);
        Object o = collect2(collector, continuation);
        if (o == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return o;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final String toString() {
        String str = this.upstream + " -> " + super.toString();

        return str;
    }

}
