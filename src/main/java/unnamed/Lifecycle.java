/*
 * A Kotlin continuation that can also create, accept and release values through suspend callbacks.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface Lifecycle extends Continuation {

    CompletionState create(Object value, SuspendFunction callback);

    void accept(Object value, SuspendFunction callback);

    void release(Object token);
}
