package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * A cancellable continuation (kotlinx CancellableContinuationImpl), with a Java door to the members
 * its Kotlin callers need: initCancellable starts cancellability, resultOrSuspended returns the
 * result or the suspension marker, resumeValue and resumeFailure resume it.
 */
public class CancellableWaiter extends CancellableContinuationImpl<Object> {
    public CancellableWaiter(int resumeMode, Continuation delegate) {
        super(delegate, resumeMode);
    }

    public final void initCancellable() {
        initCancellability();
    }

    public final Object resultOrSuspended() {
        return getResult();
    }

    public final void resumeValue(Object value) {
        resumeWith(value);
    }

    public final void resumeFailure(Throwable exception) {
        resumeWith(ResultKt.createFailure(exception));
    }
}
