package unnamed;

/**
 * Scoped coroutine that hands its final state on to `completion`.
 */
public class ForwardingObserver extends CoroutineBase implements StackFrame {
    public final Receiver completion;

    public ForwardingObserver(Receiver completion, ContextElement2 context) {
        super(context, true);
        this.completion = completion;
    }

    @Override
    public final boolean isScopedCoroutine() {
        return true;
    }

    /**
     * Exposes a caller frame only when `completion` is itself a `StackFrame`.
     */
    @Override
    public final StackFrame getCallerFrame() {
        Receiver completion = this.completion;
        return completion instanceof StackFrame ? (StackFrame)completion : null;
    }

    /**
     * Completion resumes through the intercepted continuation, so the result is delivered on its
     * dispatcher. `afterResume` delivers directly.
     */
    @Override
    public void afterCompletion(Object state) {
        IteratorBase.resumeCancellable(CoroutineIntrinsics.intercepted(this.completion), AppUtils.unwrapResult(state));
    }

    public void onStarted() {
    }

    @Override
    public void afterResume(Object state) {
        this.completion.accept(AppUtils.unwrapResult(state));
    }
}
