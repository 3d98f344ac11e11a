/*
 * Hands a result to a future through a one-shot completer: whichever of complete or
 * completeExceptionally first succeeds fills the delegate and drops the references, and finalize
 * fails the delegate if the object is collected while still holding them.
 */
package unnamed;

public final class Completer
{
    public Object tag;
    public ResultFuture completer;
    public boolean completed;
    public ValueCompletion future;

    
    public Completer() {
        super();
    }
    
    public final void complete(final Object o) {
        this.completed = true;
        final ResultFuture completer = this.completer;
        if (completer != null) {
            final CompleterFuture delegate = completer.delegate;
            // A null result is stored as the NULL_VALUE marker, since the compare-and-set treats a
            // null slot as not yet completed.
            final Object value = o == null ? CompletableBase.NULL_VALUE : o;
            if (CompletableBase.ATOMIC.casValue(delegate, null, value)) {
                CompletableBase.complete(delegate);
                // Clearing the fields after a successful set lets finalize skip the delegate and
                // releases the tag.
                this.completer = null;
                this.tag = null;
                this.future = null;
            }
        }
    }
    
    public final void completeExceptionally(final Throwable t) {
        this.completed = true;
        final ResultFuture completer = this.completer;
        if (completer != null && completer.delegate.setException(t)) {
            this.completer = null;
            this.tag = null;
            this.future = null;
        }
    }
    
    @Override
    public final void finalize() {
        final ResultFuture completer = this.completer;
        if (completer != null) {
            final CompletableBase delegate = completer.delegate;
            if (!delegate.isDone()) {
                delegate.setException(new LightweightException(1, "The completer object was garbage collected - this future would otherwise never complete. The tag was: " + this.tag));
            }
        }
        // A completer that was never completed also finishes its separate future with null.
        if (!this.completed) {
            final ValueCompletion future = this.future;
            if (future != null) {
                future.complete(null);
            }
        }
    }
}
