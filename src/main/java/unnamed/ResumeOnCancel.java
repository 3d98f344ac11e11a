/*
 * Cancellation handler for a `CancellableWaiter`. When invoked, it takes the cancellation cause
 * from its job and, for a reusable waiter, first lets the delegate try to postpone it.
 */
package unnamed;

public final class ResumeOnCancel extends CompletionNode {
    public final CancellableWaiter owner;

    public ResumeOnCancel(CancellableWaiter owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean isOnCancelling() {
        return true;
    }

    @Override
    public void invoke(Throwable cause) {
        Throwable cancel = owner.cancellationCauseFor(this.getJob());
        // A non-reusable waiter is cancelled and detached. A reusable one is cancelled only if
        // postponement is refused, and it is never detached here.
        if (!owner.isReusable() || !((DispatchedDelegate) owner.delegate).postponeCancellation(cancel)) {
            owner.cancel(cancel);
            if (!owner.isReusable()) {
                owner.detachChild();
            }
        }
    }
}
