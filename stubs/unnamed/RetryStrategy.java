package unnamed;

/**
 * Stand-in for WorkManager's ListenableWorker.Result, whose constructor is package-private.
 */
public abstract class RetryStrategy {
}
