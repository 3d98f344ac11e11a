/*
 * Passes a child's result on to a continuation unwrapped from cont if the parent's tryResume
 * accepts it. Otherwise it fails the slot's list, tries the lookup once more, and completes the
 * parent with its final state.
 */
package unnamed;

public final class ChildCompletionHandler extends ResumableBase {

    public final CoroutineJob parent;

    public final SlotRef slot;

    public final ContinuationHolder cont;

    public final Object result;

    public ChildCompletionHandler(final CoroutineJob parent,
            final SlotRef slot, final ContinuationHolder cont,
            final Object result) {
        this.parent = parent;
        this.slot = slot;
        this.cont = cont;
        this.result = result;
    }

    @Override
    public final boolean isCancellable() {
        return false;
    }

    @Override
    public final void onCancelled(final Throwable cause) {
        final ContinuationHolder cont = this.cont;
        final ContinuationHolder sibling = CoroutineJob.unwrapCont(cont);
        final CoroutineJob parent = this.parent;
        final SlotRef slot = this.slot;
        final Object result = this.result;
        if (sibling != null
                && parent.tryResume(slot, sibling, result)) {
            return;
        }

        slot.list.fail(new StatusException(2), 2);
        // cont is unwrapped again after the failure, so a continuation found only now still
        // receives result instead of the parent being completed.
        final ContinuationHolder sibling2 = CoroutineJob.unwrapCont(cont);
        if (sibling2 != null
                && parent.tryResume(slot, sibling2, result)) {
            return;
        }

        parent.complete(parent.finalState(slot, result));
    }
}
