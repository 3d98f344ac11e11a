package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/** The coroutine a flow builder's block runs in: a scoped coroutine (gb0) of the caller. */
public final class lk extends gb0 {
    public lk(Continuation completion, CoroutineContext context) {
        super(context, completion);
    }
}
