/*
 * Shared no-op handle: onEvent does nothing, it reports no parent, and childCancelled returns
 * false, so a child's cancellation is never taken up through it.
 */
package unnamed;

import kotlinx.coroutines.ParentJob;

public final class NonDisposableHandle implements ChildHandle, Callback
{
    public static final NonDisposableHandle INSTANCE;

    @Override
    public final boolean childCancelled(final Throwable t) {
        return false;
    }

    @Override
    public final void onEvent() {
    }

    @Override
    public final ParentJob getParent() {
        return null;
    }

    @Override
    public final String toString() {
        return "NonDisposableHandle";
    }

    static {
        INSTANCE = new NonDisposableHandle();
    }
}
