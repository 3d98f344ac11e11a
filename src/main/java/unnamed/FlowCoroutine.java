package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/** The coroutine a flow builder's block runs in: a scoped coroutine of the caller. */
public final class FlowCoroutine extends ScopedCoroutine {
    public FlowCoroutine(Continuation completion, CoroutineContext context) {
        super(context, completion);
    }
}
