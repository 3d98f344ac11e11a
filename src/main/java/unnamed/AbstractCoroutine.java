/*
 * Runs a coroutine body as a job. The constructor links it to a parent job found in the given
 * context, and builds its own context from that context plus itself. startCoroutine picks how to
 * begin from the start mode's ordinal. Every result or caught failure on those paths ends in
 * accept, which wraps failures in FailureResult3 and tries once to complete the job.
 * onStateChanged then passes the final state to onCancelled or onSuccess, both empty here so
 * subclasses can override them.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
public abstract class AbstractCoroutine extends CoroutineJob implements Receiver, ScopeOwner
{
    public final ContextElement2 context;
    
    public AbstractCoroutine(final ContextElement2 contextElement2, final boolean b) {
        super(b);
        // The parent is read from the constructor argument, because the context field is not
        // assigned until the next line.
        this.initParentJob((ParentJob)contextElement2.get(ProtocolUtils.SIX));
        // The stored context is the given one combined with this object, and both getCache and
        // getCoroutineContext return it.
        this.context = contextElement2.plus(this);
    }
    
    public void onCancelled(final Throwable t, final boolean b) {
    }
    
    @Override
    public final void onParentCancelled(final UnsupportedTypeException ex) {
        CoroutineIntrinsics.handleException(this.context, ex);
    }
    
    @Override
    public final void onStateChanged(final Object o) {
        if (o instanceof FailureResult3) {
            final FailureResult3 failureResult3 = (FailureResult3)o;
            // HANDLED reads a flag kept on the failure result; a value of 1 reaches onCancelled as
            // true, and anything else as false.
            this.onCancelled(failureResult3.cause, FailureResult3.HANDLED.get(failureResult3) == 1);
            return;
        }
        this.onSuccess(o);
    }
    
    public void onSuccess(final Object o) {
    }
    
    public final void startCoroutine(final CoroutineStart coroutineStart, final AbstractCoroutine abstractCoroutine, final FoldOperation foldOperation) {
        try {
            final int ordinal = coroutineStart.ordinal();
            final Unit instance = Unit.INSTANCE;
            // Ordinal 0 creates the continuation, intercepts it and resumes it cancellably with
            // Unit. If that throws, the unwrapped cause first completes this job as a failure and
            // is then rethrown to the caller.
            if (ordinal == 0) {
                try {
                    IteratorBase.resumeCancellable(CoroutineIntrinsics.intercepted(((SuspendLambdaBase)foldOperation).create(this, abstractCoroutine)), instance);
                    return;
                }
                catch (Throwable t) {
                    Throwable cause = t;
                    if (cause instanceof WrappedException) {
                        cause = ((WrappedException)cause).original;
                    }
                    this.accept(Closer.toFailure(cause));
                    throw cause;
                }
            }
            // Ordinal 1 runs none of the branches, so nothing is started here.
            if (ordinal != 1) {
                if (ordinal != 2) {
                    // Ordinal 3 invokes the body directly on the current thread with this
                    // coroutine's context installed; finally restores the previous thread context
                    // even if the body throws.
                    if (ordinal != 3) {
                        Logger3.unreachable();
                        return;
                    }
                    Object result;
                    try {
                        final ContextElement2 context = this.context;
                        final Object oldState = ContextKt.updateThreadContext(context, null);
                        try {
                            IteratorBase.checkArity(2, foldOperation);
                            result = foldOperation.invoke(abstractCoroutine, this);
                        }
                        finally {
                            ContextKt.restoreThreadContext(context, oldState);
                        }
                    }
                    catch (Throwable t) {
                        this.accept(Closer.toFailure(t instanceof WrappedException ? ((WrappedException)t).original : t));
                        return;
                    }
                    // COROUTINE_SUSPENDED means there is no result yet, so the job is completed
                    // only when a real value comes back.
                    if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                        this.accept(result);
                    }
                    return;
                }
                // Ordinal 2 resumes the intercepted continuation with Unit directly, not through
                // the cancellable resume that ordinal 0 uses.
                CoroutineIntrinsics.intercepted(((SuspendLambdaBase)foldOperation).create(this, abstractCoroutine)).accept(instance);
            }
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    @Override
    public final ContextElement2 getCache() {
        return this.context;
    }
    
    @Override
    public final ContextElement2 getCoroutineContext() {
        return this.context;
    }
    
    @Override
    public final String nameString() {
        return this.getClass().getSimpleName() + " was cancelled";
    }
    
    @Override
    public final void accept(final Object o) {
        // A value that carries an exception becomes a FailureResult3 with its handled flag false;
        // any other value is passed on unchanged.
        final Throwable exception = Results.exceptionOrNull(o);
        Object o2;
        if (exception == null) {
            o2 = o;
        }
        else {
            o2 = new FailureResult3(exception, false);
        }
        final Object state = this.makeCompletingOnce(o2);
        // While children are still running, completion is deferred and afterResume is skipped.
        if (state == JobStateSymbols.COMPLETING_WAITING_CHILDREN) {
            return;
        }
        this.afterResume(state);
    }

    /**
     * The unchecked cast to T lets any throwable, checked ones included, escape from methods that
     * do not declare it.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
