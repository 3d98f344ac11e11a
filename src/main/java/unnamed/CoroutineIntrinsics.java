package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.internal.ThreadContextKt;
import kotlinx.coroutines.intrinsics.UndispatchedKt;

/** Coroutine machinery of kotlinx under the names the copied code calls it by. */
public final class CoroutineIntrinsics {
    /** The continuation wrapped by the context's interceptor, so resuming it dispatches. */
    public static Continuation intercepted(Continuation continuation) {
        return IntrinsicsKt.intercepted(continuation);
    }

    /** The context's exception handler, else the global handlers and the thread's own. */
    public static void handleException(CoroutineContext context, Throwable exception) {
        CoroutineExceptionHandlerKt.handleCoroutineException(context, exception);
    }

    /** The thread-context elements of context: a count, a single element, or none. */
    public static Object threadContextElements(CoroutineContext context) {
        return ThreadContextKt.threadContextElements(context);
    }

    /** Installs context's thread-local values; returns the previous ones for restoreThreadContext. */
    public static Object updateThreadContext(CoroutineContext context, Object countOrElement) {
        return ThreadContextKt.updateThreadContext(context, countOrElement);
    }

    public static void restoreThreadContext(CoroutineContext context, Object oldState) {
        ThreadContextKt.restoreThreadContext(context, oldState);
    }

    /**
     * Runs block in the caller's thread as coroutine's body; returns its result, or the marker
     * when it suspends. Unless rethrowTimeout, a timeout of coroutine itself returns the result.
     */
    public static Object startUndispatchedOrReturn(ScopedCoroutine coroutine, boolean rethrowTimeout, Object receiver, Function2 block) {
        return rethrowTimeout
                ? UndispatchedKt.startUndispatchedOrReturn(coroutine, receiver, block)
                : UndispatchedKt.startUndispatchedOrReturnIgnoreTimeout(coroutine, receiver, block);
    }
}
