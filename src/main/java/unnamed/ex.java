package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** Static helpers under a short name; p wraps a continuation by its context's interceptor. */
public final class ex {
    public static Continuation p(Continuation continuation) {
        return IntrinsicsKt.intercepted(continuation);
    }
}
