package unnamed;

import kotlinx.coroutines.NotCompleted;

/**
 * Stand-in for kotlinx.coroutines' NotCompleted, the state type of a cancellable continuation.
 */
public interface ProcessState extends NotCompleted {
}
