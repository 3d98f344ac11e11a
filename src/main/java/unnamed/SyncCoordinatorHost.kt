package unnamed

/**
 * The application as SyncWorker sees it: it runs one sync for a trigger on the coordinator it
 * holds (AppComponents.syncCoordinator).
 */
interface SyncCoordinatorHost {
    suspend fun sync(trigger: SyncTrigger): SyncOutcome
}
