/*
 * Wraps a CancellableContinuation for a CoroutineOwner: state changes, plain accept, release and
 * the context pass straight to it. The two resume paths resume it with Unit and a ResumeTask tied
 * to the owner, and clear the owner's field held by CoroutineOwner.updater.
 */
package unnamed;

import kotlin.Unit;
public final class ContinuationDelegate implements Lifecycle, StateListener {
    public final CoroutineOwner owner;
    public final CancellableContinuation delegate;

    public ContinuationDelegate(CoroutineOwner coroutineOwner, CancellableContinuation cancellableContinuation) {
        this.owner = coroutineOwner;
        this.delegate = cancellableContinuation;
    }

    @Override // unnamed.StateListener
    public final void onStateChanged(Item item, int i) {
        this.delegate.onStateChanged(item, i);
    }

    @Override // unnamed.Lifecycle
    public final ContextElement2 getCache() {
        return this.delegate.context;
    }

    @Override // unnamed.Lifecycle
    public final void accept(Object obj) {
        this.delegate.accept(obj);
    }

    @Override // unnamed.Lifecycle
    public final void accept(Object obj, SuspendFunction suspendFunction) {
        // Cleared unconditionally here, whereas create clears it only after tryResume succeeds.
        CoroutineOwner.updater.set(this.owner, null);
        Dispatcher dispatcher = new Dispatcher(this.owner, this);
        CancellableContinuation cancellableContinuation = this.delegate;
        cancellableContinuation.resumeImpl(Unit.INSTANCE, cancellableContinuation.resumeMode, new ResumeTask(0, dispatcher));
    }

    @Override // unnamed.Lifecycle
    public final KeystoreCipher create(Object obj, SuspendFunction suspendFunction) {
        // The value is cast to Unit, so a non-null value of any other type fails with
        // ClassCastException.
        KeystoreCipher keystoreCipher = this.delegate.tryResume((Unit) obj, new ResumeTask(this.owner, this));
        // A null from tryResume leaves the owner's field as it was.
        if (keystoreCipher != null) {
            CoroutineOwner.updater.set(this.owner, null);
        }
        return keystoreCipher;
    }

    @Override // unnamed.Lifecycle
    public final void release(Object obj) {
        this.delegate.release(obj);
    }
}
