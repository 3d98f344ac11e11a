/*
 * Two entry points start a sync on the session through a LazyStartRunner; they differ in how the
 * retry flag is derived and in the final argument passed.
 */
package unnamed

internal suspend fun attemptSyncWithSuspension(
    session: SyncHost,
    retryOnFailure: Boolean,
    forceSync: Boolean,
    options: DatabaseOperation
): Any? {
    // The retry flag is set only when retry was requested and the session is either unreachable or
    // not authenticated.
    val needsRetry = (!session.isReachable() || !session.isAuthenticated()) && retryOnFailure
    val lazyStart = LazyStartRunner(needsRetry, forceSync, session, null, options, 0)
    return session.runSync(forceSync, lazyStart)
}

internal suspend fun attemptSyncWithoutSuspension(
    session: SyncHost,
    retryOnFailure: Boolean,
    forceSync: Boolean,
    options: DatabaseOperation
): Any? {
    val lazyStart = LazyStartRunner(retryOnFailure, forceSync, session, null, options, 1)
    return session.runSync(forceSync, lazyStart)
}
