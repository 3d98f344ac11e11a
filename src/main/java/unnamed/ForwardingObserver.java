/*
 * Scoped coroutine that wraps a caller's `Continuation` and hands its final state back to it.
 * `afterCompletion` resumes the caller through its intercepted, cancellable dispatch.
 * `afterResume` resumes `completion` directly. Both first unwrap the state with
 * `AppUtils.unwrapResult`.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

public class ForwardingObserver extends CoroutineBase implements CoroutineStackFrame {
    public final Continuation completion;

    public ForwardingObserver(Continuation completion, ContextElement2 context) {
        super(context, true);
        this.completion = completion;
    }

    @Override
    public final boolean isScopedCoroutine() {
        return true;
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        Continuation completion = this.completion;
        // The caller is exposed as the parent frame only when it implements CoroutineStackFrame.
        // Otherwise the debug frame chain stops here.
        return completion instanceof CoroutineStackFrame ? (CoroutineStackFrame)completion : null;
    }

    @Override
    public void afterCompletion(Object state) {
        DispatchedContinuationKt.resumeCancellableWith(CoroutineIntrinsics.intercepted(this.completion), AppUtils.unwrapResult(state));
    }

    public void onStarted() {
    }

    @Override
    public void afterResume(Object state) {
        this.completion.resumeWith(AppUtils.unwrapResult(state));
    }
}
