package unnamed

// The values one SyncEngine2 run passes between its steps.

/**
 * What the planner decided: the operations to apply now (planned [SyncRequest]s; while the account
 * is not ready, the tablet's items as [LocalObjectRef]s for the bootstrap) and the items deferred
 * to a later run (conflicts among them), with the stored and tablet states it decided on.
 */
class OperationPlan(
    val operations: List<Any>,
    val deferred: List<Any>,
    val baselines: List<SyncObjectEntity> = emptyList(),
    val records: List<LocalEntry> = emptyList(),
)

/** The planner's input: stored collection states, readiness, pending and excluded items, remote changes. */
class SyncPlanResult(
    val collectionStates: Map<String, String?>,
    val ready: Boolean,
    val pendingOperations: List<PendingOperation>,
    val excludedIds: Set<String>,
    val snapshots: List<RemoteCollectionSnapshot>,
    val collectionRefs: List<CollectionRef>,
) {
    val changes: List<RemoteSyncItem> get() = snapshots.flatMap { it.changes }
}

/** Everything one run has gathered before it applies anything. */
class SyncPlan2(
    val account: AccountEntity,
    val bindings: SelectedCollections,
    val collectionStates: Map<String, String?>,
    val pendingOperations: List<PendingOperation>,
    val recentChanges: Map<String, Set<String>>,
    val sessionResult: SyncResult,
    val operationPlan: OperationPlan,
    val run: SyncRun,
)

sealed interface SyncStep

class SyncStepDone(val outcome: SyncOutcome) : SyncStep

class SyncStepContinue(val plan: SyncPlan2) : SyncStep

/** What replaying operations needs to know about the run's remote state. */
class RemoteRefresh(
    val account: AccountEntity,
    val collectionStates: Map<String, String?>,
    val sessionResult: SyncResult,
    val operationPlan: OperationPlan,
    val bindings: SelectedCollections,
)

class ExecutionRequest(
    val bindings: SelectedCollections,
    val collections: List<RemoteCollectionSnapshot>,
    val operations: List<Any>,
    val collectionStates: Map<String, String?>,
)

/** The remote side of a run: one snapshot per synced collection. */
class SyncResult(val collections: List<RemoteCollectionSnapshot>)

val RemoteCollectionSnapshot.changes: List<RemoteSyncItem> get() = items
val RemoteCollectionSnapshot.isolated: List<ResourceFailure> get() = failures

/** The sync token to store after this snapshot: its own when every resource came through, else [stored]. */
fun RemoteCollectionSnapshot.resolveToken(stored: String?, allSucceeded: Boolean): String? =
    if (allSucceeded && completeness == CompletionState.COMPLETE) syncToken else stored

/**
 * What SyncEngine.syncAll fetches for one account: the selected collections, their stored sync
 * tokens (events, default task list, other task lists by href; none while the account is not
 * ready, so everything is listed), and the hrefs that must be fetched in any case.
 */
class SyncPlan(
    val accountId: String,
    val selection: SelectedCollections,
    val calendars: List<CalendarEntry>,
    val eventsName: String?,
    val tasksName: String?,
    val collectionLinks: Map<String, Set<String>>,
    val nameByHref: Map<String, String?>,
    val preferExisting: Boolean,
    val objects: List<RemoteIndexEntry>,
)
