/*
 * Runs a DatabaseOperation either through the handler as a transaction or directly on the
 * handler's connection, depending on enabled.
 */
package unnamed

class LazyStartRunner(
    private val variant: Int,
    private val enabled: Boolean,
    private val deferred: Boolean,
    private val provider: SyncHost,
    private val callback: DatabaseOperation,
) {
    suspend fun start(handler: ResponseHandler): Any? =
        if (enabled) {
            // The tracker steps run only for non-deferred transactions whose handler reports false
            // from canHandle: sync before, asynchronous refresh after.
            val mode = if (deferred) TransactionMode.DEFERRED else TransactionMode.IMMEDIATE
            // Writing transactions bring the change tracker up to date before and after running.
            if (!deferred &&
                !handler.canHandle()) provider.tracker().state.sync()
            val result = handler.handle(mode, TransactionBody(null, callback, variant))
            if (!deferred &&
                !handler.canHandle()) {
                val tracker = provider.tracker()
                tracker.state.refreshAsync(tracker.scope, tracker.onRefresh)
            }
            result
        } else {
            // When disabled, the handler must be a ConnectionHandler, or the cast throws
            // ClassCastException.
            callback.execute((handler as ConnectionHandler).connection())
        }
}
