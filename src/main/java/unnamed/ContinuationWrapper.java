/*
 * Pairs a continuation with a context element. Values passed to accept go straight to the
 * delegate, getDelegate exposes that delegate, and getCache returns the stored context.
 */
package unnamed;

public final class ContinuationWrapper implements Receiver, ContinuationHandle {

    public final HandleContinuation delegate;

    public final ContextElement2 context;

    public ContinuationWrapper(HandleContinuation delegate, ContextElement2 context) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public ContinuationHandle getDelegate() {
        return this.delegate;
    }

    @Override
    public ContextElement2 getCache() {
        return this.context;
    }

    @Override
    public void accept(Object obj) {
        this.delegate.accept(obj);
    }
}
