/*
 * Checked exception wrapping a failure thrown by a coroutine dispatcher. Its message names the
 * dispatcher and the context, and getCause returns the wrapped throwable kept in its own field.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutineDispatchException extends Exception {
    public final Throwable cause;

    public CoroutineDispatchException(Throwable exception, CoroutineDispatcher dispatcher, ContextElement2 context) {
        super("Coroutine dispatcher " + dispatcher + " threw an exception, context = " + context, exception);
        this.cause = exception;
    }

    @Override
    public Throwable getCause() {
        return this.cause;
    }
}
