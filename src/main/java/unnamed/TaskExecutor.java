/*
 * Abstract base whose only role is to mark subclasses as java.util.concurrent.Executor
 * implementations.
 */
package unnamed;

import java.util.concurrent.Executor;

public abstract class TaskExecutor implements Executor {
}
