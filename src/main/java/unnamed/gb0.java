package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.ScopeCoroutine;

/** The coroutine of a scoped block (coroutineScope, flow builders): a kotlinx ScopeCoroutine. */
public class gb0 extends ScopeCoroutine<Object> {
    public gb0(CoroutineContext context, Continuation<Object> completion) {
        super(context, completion);
    }
}
