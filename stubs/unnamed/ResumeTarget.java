// Stands in for kotlinx's CancellableContinuation<Unit> as the copied delay code resumes it: on the given dispatcher without dispatching.
package unnamed;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;

public interface ResumeTarget extends CancellableContinuation {
    default void resume(CoroutineDispatcher dispatcher) {
        resumeUndispatched(dispatcher, Unit.INSTANCE);
    }
}
