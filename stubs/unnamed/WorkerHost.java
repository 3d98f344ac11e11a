package unnamed;

/**
 * Stands in for WorkManager's task executor under the name the copied trackers (SyncStores) use.
 */
public interface WorkerHost extends androidx.work.impl.utils.taskexecutor.TaskExecutor {
}
