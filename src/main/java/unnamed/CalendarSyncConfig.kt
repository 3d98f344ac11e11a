package unnamed

import java.time.Clock
import java.time.ZoneId

/** The clock and zone one run works with. */
class SyncClock(val clock: Clock, val zone: ZoneId)

/** What one run knows before it applies operations: stored sync objects, remote items, tablet items. */
class SyncStateSnapshot(
    val lock: SyncRepository,
    val syncObjects: List<SyncObjectEntity>,
    val remoteItems: List<RemoteSyncItem>,
    val records: List<LocalEntry>,
)

/** The parser and the occurrence expander a run uses. */
class CalendarStores(val changeStore: CalendarParser, val accounts: AccountRepository)

/** Everything a CalendarSyncer applies one run's operations with. */
class CalendarSyncConfig(
    val accountId: String,
    val collections: SelectedCollections,
    val api: ApiClient,
    val repositories: RuntimeLocalGateways,
    val syncState: SyncStateSnapshot,
    val time: SyncClock,
    val stores: CalendarStores,
)

/** One planned item: its key and the action to apply. */
class SyncRequest(val key: Cache, val action: ServiceHolder)

/** Applies planned items one by one. */
interface SyncRequestExecutor {
    suspend fun execute(request: SyncRequest)
}
