// Stands in for kotlinx's JobNode (a completion handler a job keeps) under the member names OnCancelHandler overrides: isCancellable is onCancelling, onCancellation is invoke.
package unnamed;

import kotlinx.coroutines.JobNode;

public abstract class CancelHandlerBase extends JobNode {
    public abstract boolean isCancellable();

    public abstract void onCancellation(Throwable cause);

    @Override
    public final boolean getOnCancelling() {
        return isCancellable();
    }

    @Override
    public final void invoke(Throwable cause) {
        onCancellation(cause);
    }
}
