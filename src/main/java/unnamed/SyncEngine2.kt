/*
 * Runs one CalDAV task sync end to end. sync takes an exclusive lock for a random runId,
 * runWithCredentials loads the stored account, runGuarded opens a run record and turns thrown
 * failures into outcomes, and runSync checks provider access and discovers the server.
 * fetchAndApply then builds a plan from database state plus a remote session, and either
 * bootstraps an account that is not READY or replays pending operations before executing the plan.
 * The same SyncRun is threaded through FETCH, PLAN and APPLY phases by runRecorder, and the lease
 * for runId is renewed between the long steps. Every collaborator is built once here and shares
 * the same database, clock and zone.
 */
package unnamed

import de.obbevan.supernotecaldav.state.AppDatabase
import java.time.Clock
import java.time.ZoneId
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl

class SyncEngine2(dependencies: SyncEngineDependencies) {
    val database: AppDatabase = dependencies.storage.database
    val gateways: RuntimeLocalGateways = dependencies.gateways
    /**
     * Same object as gateways under a second name; it is what the planner and the bootstrap
     * applier receive.
     */
    val calDavSyncEngine: RuntimeLocalGateways = gateways
    val providerEnvironment: CodecHolder = dependencies.platform.providerEnvironment
    val syncNotifier: CalDavSyncHelper = dependencies.platform.syncNotifier
    val clock: Clock = dependencies.clock
    val zoneId: ZoneId = dependencies.zoneId
    val noteSyncManager = NoteSyncManager(database, clock)
    /**
     * Shared by runLock and the lease renewals in fetchAndApply and executePlan, so both work on
     * the same lease store.
     */
    val leases = SyncRepository(database, false)
    val runLock = RemoteClient(leases, clock)
    val counterService = SyncService(database, clock)
    /**
     * Same NoteSyncManager instance as noteSyncManager; every run start, phase change, progress
     * update and finish goes through it.
     */
    val runRecorder = noteSyncManager
    val accountService = AccountService(database, dependencies.storage.credentialStore, clock)
    val syncStore = SyncBindings(database)
    /**
     * Built unconditionally here; its SyncStore forwards each ref to gateways.dynamicTasks.apply.
     */
    val taskListSyncer: TaskListSyncer? = TaskListSyncer(
        database,
        gateways.taskLists,
        SyncStore(database) { ref -> gateways.dynamicTasks.apply(ref) },
        clock,
    )
    val taskListResolver = TaskListSyncResolver(gateways, SyncRepository(database, false), clock, zoneId)

    /**
     * Only StoredCredentials reaches a guarded run; NoCredentials yields SyncNotConfigured, and
     * CredentialsUnavailable returns the outcome it already carries.
     */
    suspend fun runWithCredentials(trigger: SyncTrigger, runId: String): SyncOutcome {
        return when (val credentials = accountService.loadCredentials()) {
            NoCredentials -> SyncNotConfigured
            is CredentialsUnavailable -> credentials.outcome
            is StoredCredentials -> runGuarded(trigger, credentials, runId)
        }
    }

    /**
     * Order matters: provider access is checked before any network use, discovery happens before
     * task lists and bindings, and the account is marked reachable only after the selection
     * validates.
     */
    suspend fun runSync(credentials: StoredCredentials, run: SyncRun, runId: String): SyncOutcome {
        val account = credentials.account
        val password = credentials.password
        val contentResolver = providerEnvironment.delegate.context.contentResolver
        val requiredColumns = TaskFields.names
        val columnsStatus = CalendarProviders.checkColumns(
            contentResolver,
            TaskUris.CONTENT_URI,
            requiredColumns.toTypedArray(),
            requiredColumns,
        )
        val listStatus = CalendarProviders.checkReadAccess(contentResolver)
        val syncStateStatus = CalendarProviders.checkWriteAccess(contentResolver)
        // the sync only runs against a provider whose schema is fully compatible
        val schemaCheck = if (columnsStatus === AccessState.GRANTED && listStatus === AccessState.GRANTED && syncStateStatus === AccessState.GRANTED) {
            SchemaCheckPassed()
        } else {
            SchemaCheckFailed()
        }
        if (schemaCheck !is SchemaCheckPassed) {
            // A failed schema check finishes the run as FAILED with zero counters before any
            // server contact, so no remote call is made for an incompatible provider.
            runRecorder.finish(run, SyncRunStatus.FAILED, SyncCounters(), setOf("provider-schema"))
            return SyncBlocked(account.id, BlockReason.PROVIDER_SCHEMA)
        }
        // the password is wiped as soon as the authenticator holds it
        val authenticator = try {
            PermissionSnapshot(account.username, password)
        } finally {
            // The finally runs even if PermissionSnapshot throws, so the char array is zeroed on
            // both paths; runGuarded zeroes it once more in its own finally.
            password.fill('\u0000')
        }
        // use closes the client only after fetchAndApply returns, so the same connection serves
        // discovery, planning and execution.
        return WebDavClient().use { client ->
            val discovery = authenticator.use { auth ->
                val serverUrl = account.serverUrl.toHttpUrl()
                // A malformed serverUrl makes toHttpUrl throw IllegalArgumentException, which
                // runGuarded classifies; the authenticator is closed as soon as discovery returns.
                ServerUrlValidator.validate(serverUrl)
                withContext(Dispatchers.IO) { client.discover(auth, serverUrl) }
            }
            var collections = discovery.collections
            val taskListSettings = database.taskListSettingsDao().findByAccount(account.id)
            // A missing settings row or a disabled one skips task list sync and keeps the
            // collections from discovery.
            if (taskListSettings != null && taskListSettings.enabled) {
                val syncer = taskListSyncer
                    ?: throw IllegalStateException("task list synchronization is enabled without a provider gateway")
                syncer.syncAll(account, discovery, client)
                // Collections are listed again after syncAll, so the later steps work from a
                // listing taken after task list sync rather than the one from discovery.
                collections = withContext(Dispatchers.IO) { client.listCollections(discovery.homeUrl) }
            }
            val bindings = syncStore.loadBindings(account)
            validateSelection(bindings, collections)
            accountService.markReachable(account.id)
            // Fetch phase starts only once bindings validate and the account is marked reachable.
            val fetchRun = runRecorder.enterPhase(run, SyncPhase.FETCH)
            val outcome = fetchAndApply(account.id, client, collections, fetchRun, runId)
            // Periodic sync is enabled only after a full success; partial failures leave it alone.
            if (outcome is SyncSucceeded) {
                try {
                    syncNotifier.enablePeriodic(true)
                } catch (e: RuntimeException) {
                    // a failed notification does not change the sync outcome
                }
            }
            outcome
        }
    }

    /**
     * Merges locally pending and recently changed ids per collection href, runs one remote session
     * with them, then plans operations against the session's per-collection changes.
     */
    suspend fun buildPlan(accountId: String, client: WebDavClient, collections: List<TaskList>, run: SyncRun): SyncPlan2 {
        val account = checkNotNull(database.accountDao().findById(accountId))
        val bindings = syncStore.loadBindings(account)
        val collectionStates = SyncQueries.loadCollectionStates(database, accountId, bindings)
        val pendingOperations = filterSelected(bindings, database.pendingOperationDao().findByAccount(accountId))
        val excludedIds = SyncQueries.loadExcludedIds(database, accountId)
        val recentChanges = SyncQueries.loadRecentChanges(database, accountId, clock.instant(), bindings)
        // Any status other than READY counts, including DISCOVERING and FAILED, so an interrupted
        // bootstrap is planned as a bootstrap again.
        val notReady = account.bootstrapStatus != BootstrapStatus.READY
        val pendingByKey = LinkedHashMap<String, MutableList<String>>()
        for (operation in pendingOperations) {
            // Each pending operation must resolve to a binding; one that does not throws
            // IllegalStateException, which runGuarded classifies.
            val binding = checkNotNull(findCollection(bindings, operation.kind, operation.targetRemoteHref))
            pendingByKey.getOrPut(binding.href) { ArrayList() }.add(operation.targetRemoteHref)
        }
        val pendingIds = pendingByKey.mapValues { it.value.toSet() }
        // Example: pending {A: [x]} and recent {A: {y}, B: {z}} give {A: {x, y}, B: {z}}, a key
        // union with per-key set unions.
        val keyedIds = (pendingIds.keys + recentChanges.keys).associateWith { key ->
            ((pendingIds[key] ?: emptySet()) + (recentChanges[key] ?: emptySet())).toSet()
        }
        val session = SyncEngine(client, clock, zoneId, 1)
        val remoteIndex = syncStore.loadRemoteIndex(account, bindings)
        val sessionResult = session.syncAll(
            SyncPlan(
                accountId,
                bindings,
                collections,
                account.eventSyncToken,
                account.taskSyncToken,
                keyedIds,
                collectionStates,
                notReady,
                remoteIndex,
            )
        )
        val planner = SyncStore(calDavSyncEngine, noteSyncManager, clock)
        val changes = sessionResult.collections
        val collectionRefs = syncStore.collectionRefs(bindings)
        // While not ready the planner gets false and an empty exclusion set, so excluded ids only
        // filter plans for READY accounts.
        val operationPlan = planner.plan(
            SyncPlanResult(
                collectionStates,
                !notReady,
                pendingOperations,
                if (notReady) emptySet() else excludedIds,
                changes,
                collectionRefs,
            )
        )
        return SyncPlan2(account, bindings, collectionStates, pendingOperations, recentChanges, sessionResult, operationPlan, run)
    }

    /**
     * Replays stored operations before normal execution; continuing requires that every replay
     * succeeded and that none remain pending afterwards.
     */
    suspend fun recoverPending(plan: SyncPlan2, client: WebDavClient, collections: List<TaskList>): SyncStep {
        if (plan.pendingOperations.isEmpty()) {
            return SyncStepContinue(plan)
        }
        val run = runRecorder.enterPhase(plan.run, SyncPhase.APPLY, itemCount = plan.pendingOperations.size)
        val refresh = RemoteRefresh(plan.account, plan.collectionStates, plan.sessionResult, plan.operationPlan, plan.bindings)
        val replayer = taskListResolver.replayerFor(client, refresh)
        val failures = replayer.replayAll(plan.pendingOperations)
        // Refreshing happens even after failures, so the recovery counters come from the state
        // after replay.
        val refreshed = refreshPlan(plan, client, collections, run)
        if (failures.isEmpty()) {
            if (refreshed.pendingOperations.isEmpty()) {
                return SyncStepContinue(refreshed)
            }
            // error throws IllegalStateException, which runGuarded turns into an outcome instead
            // of looping.
            error("pending operation recovery did not converge")
        }
        val counters = counterService.countRecovery(
            plan.account.id,
            failures,
            refreshed.sessionResult.collections,
            refreshed.operationPlan.deferred,
            refreshed.collectionStates,
        )
        runRecorder.finish(run, SyncRunStatus.PARTIAL_FAILURE, counters, setOf("execution-recovery"))
        return SyncStepDone(SyncPartiallyFailed)
    }

    /**
     * Rebuilds the plan from the database after replay, reusing the earlier recent changes as
     * keyed ids; not-ready is forced false and exclusions always apply.
     */
    suspend fun refreshPlan(plan: SyncPlan2, client: WebDavClient, collections: List<TaskList>, run: SyncRun): SyncPlan2 {
        val account = checkNotNull(database.accountDao().findById(plan.account.id))
        val bindings = syncStore.loadBindings(account)
        val collectionStates = SyncQueries.loadCollectionStates(database, account.id, bindings)
        val pendingOperations = filterSelected(bindings, database.pendingOperationDao().findByAccount(account.id))
        val excludedIds = SyncQueries.loadExcludedIds(database, account.id)
        val session = SyncEngine(client, clock, zoneId, 1)
        val remoteIndex = syncStore.loadRemoteIndex(account, bindings)
        val sessionResult = session.syncAll(
            SyncPlan(
                account.id,
                bindings,
                collections,
                account.eventSyncToken,
                account.taskSyncToken,
                plan.recentChanges,
                collectionStates,
                false,
                remoteIndex,
            )
        )
        val planner = SyncStore(calDavSyncEngine, noteSyncManager, clock)
        val changes = sessionResult.collections
        val collectionRefs = syncStore.collectionRefs(bindings)
        val operationPlan = planner.plan(
            SyncPlanResult(collectionStates, true, pendingOperations, excludedIds, changes, collectionRefs)
        )
        return SyncPlan2(account, bindings, collectionStates, pendingOperations, plan.recentChanges, sessionResult, operationPlan, run)
    }

    /**
     * Imports remote changes for an account that is not READY, marking it DISCOVERING first and
     * FAILED if the import is incomplete.
     */
    suspend fun bootstrap(plan: SyncPlan2): SyncStep {
        val totalChanges = plan.sessionResult.collections.sumOf { it.changes.size }
        var run = runRecorder.enterPhase(plan.run, SyncPhase.APPLY, itemCount = totalChanges)
        accountService.setBootstrapStatus(plan.account, BootstrapStatus.DISCOVERING)
        val applier = SyncService(calDavSyncEngine, gateways::gatewayFor, clock)
        val bootstrapper = SyncService(
            applier,
            SyncRepository(database, false),
            { progress -> run = runRecorder.recordProgress(run, progress) },
            1,
        )
        val result = bootstrapper.bootstrap(
            BootstrapRequest(
                plan.account.id,
                plan.bindings,
                plan.sessionResult.collections,
                plan.operationPlan.operations.filterIsInstanceTo(ArrayList<LocalObjectRef>()),
                clock.instant(),
            )
        )
        val isolatedCount = plan.sessionResult.collections.sumOf { it.isolated.size }
        // Example: 10 changes with 6 created, 2 updated and 1 isolated give processed 8, total 10,
        // failed 1.
        val counters = SyncCounters(
            processed = result.created + result.updated,
            total = totalChanges,
            updatedLocal = result.updated,
            createdLocal = result.created,
            skipped = result.skipped,
            failed = isolatedCount,
        )
        val outcome = if (!result.complete) {
            // The account is reloaded so FAILED is set on the current row rather than the plan's
            // snapshot taken before DISCOVERING.
            val account = checkNotNull(database.accountDao().findById(plan.account.id))
            accountService.setBootstrapStatus(account, BootstrapStatus.FAILED)
            runRecorder.finish(run, SyncRunStatus.PARTIAL_FAILURE, counters, setOf("bootstrap-incomplete"))
            SyncPartiallyFailed
        } else {
            runRecorder.finish(run, SyncRunStatus.SUCCEEDED, counters, emptySet())
            SyncSucceeded
        }
        return SyncStepDone(outcome)
    }

    /**
     * Executes the planned operations, renewing the lease once up front and again before every
     * replay batch the executor hands over.
     */
    suspend fun executePlan(plan: SyncPlan2, client: WebDavClient, runId: String): SyncOutcome {
        leases.renewLease(runId, clock.instant(), timeout)
        val planRun = runRecorder.enterPhase(plan.run, SyncPhase.PLAN)
        val refresh = RemoteRefresh(plan.account, plan.collectionStates, plan.sessionResult, plan.operationPlan, plan.bindings)
        val replayer = taskListResolver.replayerFor(client, refresh)
        val executor = SyncStore({ operations ->
            leases.renewLease(runId, clock.instant(), timeout)
            replayer.replayAll(operations)
        }, false)
        val run = runRecorder.enterPhase(planRun, SyncPhase.APPLY)
        val report = executor.execute(
            ExecutionRequest(plan.bindings, plan.sessionResult.collections, plan.operationPlan.operations, plan.collectionStates)
        )
        val counters = counterService.countExecution(
            plan.account.id,
            report,
            plan.sessionResult.collections,
            plan.operationPlan.deferred,
            plan.collectionStates,
        )
        // Either source makes the run partial: replay failures in the report, or failed items
        // counted from the session collections and deferred operations.
        val partial = report.failures.isNotEmpty() || counters.failed > 0
        val status = if (partial) SyncRunStatus.PARTIAL_FAILURE else SyncRunStatus.SUCCEEDED
        val reasons = if (partial) setOf("isolated-resource") else emptySet()
        runRecorder.finish(run, status, counters, reasons)
        return if (partial) SyncPartiallyFailed else SyncSucceeded
    }

    /**
     * run stays null if start throws, so markCancelled and classifyFailure must accept a null run.
     */
    suspend fun runGuarded(trigger: SyncTrigger, credentials: StoredCredentials, runId: String): SyncOutcome {
        var run: SyncRun? = null
        try {
            run = runRecorder.start(credentials.account.id, trigger)
            return runSync(credentials, run, runId)
        } catch (e: CancellationException) {
            withContext(NonCancellable) { runRecorder.markCancelled(run) }
            throw e
        } catch (e: SyncException) {
            return classifyFailure(runRecorder, run, e, credentials.account.id)
        } catch (e: SecurityException) {
            return classifyFailure(runRecorder, run, e, credentials.account.id)
        } catch (e: IllegalArgumentException) {
            return classifyFailure(runRecorder, run, e, credentials.account.id)
        } catch (e: IllegalStateException) {
            return classifyFailure(runRecorder, run, e, credentials.account.id)
        } catch (e: RuntimeException) {
            // Any other RuntimeException, and LinkageError below, also end as a classified outcome
            // rather than escaping the sync call.
            return classifyFailure(runRecorder, run, e, credentials.account.id)
        } catch (e: LinkageError) {
            return classifyFailure(runRecorder, run, e, credentials.account.id)
        } finally {
            credentials.password.fill('\u0000')
        }
    }

    suspend fun sync(trigger: SyncTrigger): SyncOutcome {
        val runId = "sync-${UUID.randomUUID()}"
        // When the lock is already held the block never runs, and SyncAlreadyRunning is returned
        // with no run record.
        return when (val lockResult = runLock.runExclusive(runId) { runWithCredentials(trigger, runId) }) {
            LockBusy -> SyncAlreadyRunning
            is LockAcquired -> lockResult.result as SyncOutcome
        }
    }

    suspend fun fetchAndApply(accountId: String, client: WebDavClient, collections: List<TaskList>, run: SyncRun, runId: String): SyncOutcome {
        val plan = buildPlan(accountId, client, collections, run)
        leases.renewLease(runId, clock.instant(), timeout)
        // READY accounts recover pending operations first; all others bootstrap, and bootstrap
        // always ends the run with SyncStepDone.
        val step = if (plan.account.bootstrapStatus == BootstrapStatus.READY) {
            recoverPending(plan, client, collections)
        } else {
            bootstrap(plan)
        }
        return when (step) {
            is SyncStepDone -> step.outcome
            is SyncStepContinue -> executePlan(step.plan, client, runId)
        }
    }
}
