/*
 * Wraps the suspending sync attempt as an ActionStep, running the attempt in the given coroutine
 * context and handing its result back to the caller's context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/**
 * Runs [attemptSyncWithSuspension] on [dataSource] and returns its result.
 */
internal class SyncFlowContinuation(
    private val dataSource: CoroutineContext,
    private val session: SyncHost,
    private val retryOnFailure: Boolean,
    private val forceSync: Boolean,
    private val options: DatabaseOperation
) : ActionStep {
    override suspend fun run(): Any? = withContext(dataSource) {
        attemptSyncWithSuspension(session, retryOnFailure, forceSync, options)
    }
}
