/*
 * Base for flows whose context, buffer capacity and overflow mode can be merged with later
 * settings. collect wraps the collector and this flow in a FlowCollectBlock and runs it
 * undispatched under a ForwardingObserver built from the caller's continuation. fuse combines new
 * settings with the stored ones and calls the subclass's create only when the result differs.
 * toString lists only the settings that differ from the defaults. Subclasses supply collectTo and
 * create.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import java.util.ArrayList;

public abstract class ChannelFlow implements FusibleFlow {
    public final ContextElement2 context;
    public final int capacity;
    public final OverflowMode onBufferOverflow;

    public ChannelFlow(ContextElement2 context, int capacity, OverflowMode onBufferOverflow) {
        this.context = context;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    @Override
    public Object collect(Emitter collector, Continuation continuation) {
        // The block gets both the downstream collector and this flow, and the ForwardingObserver
        // carries the caller's continuation and its context, so the work runs inside the caller's
        // context.
        FlowCollectBlock block = new FlowCollectBlock(collector, this, null, 0);
        ForwardingObserver owner = new ForwardingObserver(continuation, continuation.getContext());
        boolean startUndispatched = true;
        Object result =
                ContextKt.withContextUndispatched(owner,
                        startUndispatched,
                        owner,
                        block);
        // Any finished result is reduced to Unit; only the suspension marker is passed up, so the
        // caller can tell suspension from completion.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    @Override
    public final SuspendAction fuse(ContextElement2 context, int capacity, OverflowMode onBufferOverflow) {
        // The incoming context is combined with this flow's context through plus2, and the result
        // is compared null-safely below.
        ContextElement2 newContext = context.plus2(this.context);
        OverflowMode BUFFERED = OverflowMode.SUSPEND;
        int newCapacity;

        // Only a SUSPEND request merges capacities and keeps this flow's overflow mode; any other
        // mode replaces both capacity and mode outright.
        if (onBufferOverflow == BUFFERED) {
            int previousCapacity = this.capacity;

            // the negative capacities -3 and -2 are markers and are not added up
            if (previousCapacity != -3) {
                if (capacity != -3) {
                    if (previousCapacity != -2) {
                        if (capacity == -2) {
                            newCapacity = previousCapacity;
                        } else {
                            newCapacity = previousCapacity + capacity;
                            // A negative sum is clamped to Integer.MAX_VALUE; this includes the
                            // wrap-around from Integer.MAX_VALUE + 1.
                            if (newCapacity < 0) {
                                newCapacity = Integer.MAX_VALUE;
                            }
                        }
                    } else {
                        newCapacity = capacity;
                    }
                } else {
                    newCapacity = previousCapacity;
                }
            } else {
                newCapacity = capacity;
            }

            // The requested SUSPEND is dropped in favour of the stored mode, so a flow already set
            // to another mode keeps it.
            onBufferOverflow = this.onBufferOverflow;
        } else {
            newCapacity = capacity;
        }

        // When context, capacity and mode all match, this same instance is returned, so repeated
        // fusing with unchanged settings creates no new flow.
        return !AppUtils.equalsNullSafe(newContext, this.context) || newCapacity != this.capacity || onBufferOverflow != this.onBufferOverflow
                ? this.create(newContext, newCapacity, onBufferOverflow)
                : this;
    }

    public abstract Object collectTo(ContinuationOwner scope, Continuation continuation);

    public abstract ChannelFlow create(ContextElement2 context, int capacity, OverflowMode onBufferOverflow);

    @Override
    public String toString() {
        final ArrayList list = new ArrayList<>(4);
        // Defaults are left out: the empty context, capacity -3 and SUSPEND. A flow with capacity
        // 64 and otherwise default settings prints as SimpleName[capacity=64].
        if (this.context != EmptyCoroutineContext.INSTANCE) {
            list.add("context=" + this.context);
        }

        final int capacity = this.capacity;
        if (capacity != -3) {
            list.add("capacity=" + capacity);
        }

        final OverflowMode BUFFERED;
        final OverflowMode onBufferOverflow;
        if ((onBufferOverflow = this.onBufferOverflow) != (BUFFERED = OverflowMode.SUSPEND)) {
            list.add("onBufferOverflow=" + onBufferOverflow);
        }

        return this.getClass().getSimpleName() + "[" + CollectionOps.joinToString(list, ", ", null, null, null, 62) + "]";
    }
}
