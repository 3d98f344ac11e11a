/*
 * Hooks for handling a suspension and for resuming with a value.
 */
package unnamed;

import kotlin.coroutines.Continuation;
public interface Resumable {
    public abstract Object handleSuspend(Continuation continuation, Object value);

    public abstract Object resumeWith(Object value);
}
