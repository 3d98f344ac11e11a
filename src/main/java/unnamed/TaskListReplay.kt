package unnamed

import java.time.Clock
import java.time.ZoneId

/**
 * The replayer of one run, from SyncEngine2's resolver (slots: local gateways, sync repository,
 * clock, zone): a CalendarSyncer over what the run has planned against.
 */
fun TaskListSyncResolver.replayerFor(client: WebDavClient, refresh: RemoteRefresh): OperationReplayer {
    val plan = refresh.operationPlan
    val config = CalendarSyncConfig(
        refresh.account.id,
        refresh.bindings,
        client,
        first as RuntimeLocalGateways,
        SyncStateSnapshot(
            second as SyncRepository,
            plan.baselines,
            refresh.sessionResult.collections.flatMap { it.changes },
            plan.records,
        ),
        SyncClock(third as Clock, fourth as ZoneId),
        CalendarStores(CalendarParser(), AccountRepository(11)),
    )
    return OperationReplayer(CalendarSyncer(config))
}

/** Applies recorded operations (resumed where they stopped) and newly planned items. */
class OperationReplayer(private val syncer: CalendarSyncer) {
    suspend fun replayAll(operations: List<Any>): List<SyncExecutionFailure> {
        val failures = ArrayList(syncer.syncBatch(operations.filterIsInstance<PendingOperation>()))
        for (request in operations.filterIsInstance<SyncRequest>()) {
            try {
                syncer.execute(request)
            } catch (e: PlannedSyncException) {
                failures += SyncExecutionFailure(e.plan, e.action)
            }
        }
        return failures
    }
}
