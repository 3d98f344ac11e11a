package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * A cancellable continuation (kotlinx CancellableContinuationImpl) under its short name: x starts
 * cancellability, v returns the result or the suspension marker, p resumes with an exception.
 */
public class h7 extends CancellableContinuationImpl<Object> {
    public h7(int resumeMode, Continuation delegate) {
        super(delegate, resumeMode);
    }

    public final void x() {
        initCancellability();
    }

    public final Object v() {
        return getResult();
    }

    public final void h(Object value) {
        resumeWith(value);
    }

    public final void p(Throwable exception) {
        resumeWith(ResultKt.createFailure(exception));
    }
}
