package unnamed

import de.obbevan.supernotecaldav.state.AppDatabase
import java.time.Clock
import java.time.ZoneId

// The parts AppComponents builds and hands to the sync engine and the conflict screen.

typealias SyncEngineDependencies = SyncDependencies

class StorageDependencies(
    @JvmField val database: AppDatabase,
    @JvmField val credentialStore: SecureStore,
    @JvmField val logger: Logger3,
)

class SchedulingDependencies(
    @JvmField val providerEnvironment: CodecHolder,
    @JvmField val syncNotifier: CalDavSyncHelper,
)

class SyncDependencies @JvmOverloads constructor(
    @JvmField val storage: StorageDependencies,
    @JvmField val gateways: RuntimeLocalGateways,
    @JvmField val platform: SchedulingDependencies,
    @JvmField val clock: Clock = Clock.systemUTC(),
    @JvmField val zoneId: ZoneId = ZoneId.systemDefault(),
)

/** What the conflict screen's controller works with. */
class Dependencies(
    @JvmField val database: AppDatabase,
    @JvmField val secureStore: SecureStore,
    @JvmField val logger: Logger3,
    @JvmField val eventRepository: CalendarEventRepository,
    @JvmField val defaultSource: TaskRepository,
    @JvmField val taskGatewayFactory: Dispatcher,
    @JvmField val listGateway: CalDavSyncEngine,
    @JvmField val manualSync: ManualSyncLambda,
    @JvmField val resources: SecureStore,
)

/**
 * What the worker runs: one sync through the engine. A run stopped by a rejected password marks
 * the account as needing authentication.
 */
class SyncCoordinator(@JvmField val engine: SyncEngine2, @JvmField val statusSink: NoteSyncManager) {
    suspend fun sync(trigger: SyncTrigger): SyncOutcome {
        val outcome = engine.sync(trigger)
        if (outcome is AuthenticationRequired) {
            statusSink.markReauthRequired(outcome.accountId)
        }
        return outcome
    }
}
