package unnamed

class ConflictResolveTask(
    private val manager: ConflictManager,
    private val syncObject: SyncObjectEntity,
    private val conflictId: String,
    private val conflictStrategy: ConflictStrategy,
    private val revision: String
) {
    suspend fun invoke(apiClient: ApiClient): ConflictOutcome {
        val syncGateway = manager.clock
        val repo = SyncRepository(manager.database)
        val calDavSync = CalDavSync(apiClient, syncGateway)
        val dynamicTask = manager.gateway
        val calendarProvider = manager.calendarProviderFor(syncObject)
        val resolver = RemoteChangeResolver(
            dynamicTask, calendarProvider, syncGateway
        )
        val conflictResolver = ConflictResolver(repo, calDavSync, resolver, syncGateway)
        // Only KEEP_REMOTE maps to the remote policy. Every other strategy falls back to
        // KEEP_LOCAL.
        val remoteConflictStrategy = if (conflictStrategy == ConflictStrategy.KEEP_REMOTE) {
            ConflictResolution.KEEP_REMOTE
        } else {
            ConflictResolution.KEEP_LOCAL
        }
        val selfT = ResolveContext(revision)

        val outcome = conflictResolver.resolveById(
            conflictId, remoteConflictStrategy, selfT
        )
        // A resolution and an already resolved conflict both end it. Only STILL_CONFLICTED leaves
        // it open. This when is used as an expression, so it must stay exhaustive and any new
        // outcome has to be mapped here.
        val result = when (outcome) {
            ConflictResolution2.RESOLVED -> ConflictOutcome.Resolved
            ConflictResolution2.ALREADY_RESOLVED -> ConflictOutcome.Resolved
            ConflictResolution2.STILL_CONFLICTED -> ConflictOutcome.StillConflicted
        }
        return result
    }
}
