/*
 * Turns one sync request or pending operation for a single account into a recorded intent (a
 * PendingOperation) and the SyncObject state that should follow it, and hands both to a
 * TaskListSyncResolver as a MutationPlan. syncItem looks each item up by its Cache key in three
 * maps built once from config.syncState, then fills the target's UID, collection, href, policy,
 * local ref, sequence and fingerprint from whichever source has them. If the resolver fails with
 * one of three known exceptions, the recorded intent is discarded and the failure is rethrown as
 * PlannedSyncException. syncBatch replays stored operations through syncItem in a fixed order and
 * collects those failures instead of stopping.
 */
package unnamed

import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.time.Clock
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * All collaborators and lookup maps are taken from config once, in the constructor, so syncItem
 * only sees the syncState lists as they were when the syncer was built.
 */
class CalendarSyncer(val config: CalendarSyncConfig) : SyncRequestExecutor {
    private val accountId: String = config.accountId
    private val selected: SelectedCollections = config.collections
    private val api: ApiClient = config.api
    private val repositories = config.repositories
    private val eventRepo: CalendarEventRepository = repositories.events
    private val lock: TaskLock = config.syncState.lock
    private val clock: Clock = config.time.clock
    private val changeStore: ChangeStore = config.stores.changeStore
    private val accounts: AccountRepository = config.stores.accounts
    /**
     * associateBy keeps the last element for a duplicate key, so if two sync objects share a kind
     * and uid, only the later one is used.
     */
    private val syncObjectsByKey: Map<Cache, SyncObject> =
        config.syncState.syncObjects.associateBy { Cache(it.kind, it.uid) }
    private val remoteItemsByKey: Map<Cache, RemoteSyncItem> =
        config.syncState.remoteItems.associateBy { it.key }
    private val recordsByKey: Map<Cache, LocalRecord> =
        config.syncState.records.associateBy { it.key }
    private val engine: SyncEngine = SyncEngine(api, clock, config.time.zone, 0)
    private val resolver: TaskListSyncResolver =
        TaskListSyncResolver(lock, ResolverJournal(), ResolverSettings.DEFAULT, clock)

    /**
     * Every selected collection must belong to this syncer's account; a mismatch or a blank
     * account id throws IllegalArgumentException during construction.
     */
    init {
        require(accountId.isNotBlank())
        require(selected.events.accountId == accountId)
        selected.tasks.forEach { require(it.accountId == accountId) }
    }

    /**
     * Passing no existing operation makes syncItem build a fresh intent from the request's action.
     */
    override suspend fun execute(request: SyncRequest) {
        syncItem(request.key, request.action, null)
    }

    /**
     * Removes a recorded intent after a failed plan, but only from stages that allow it; a missing
     * operation row or an ineligible stage leaves it untouched without error.
     */
    suspend fun discardRecordedIntent(
        operationId: String,
        failure: FailureKind,
    ) {
        val dao = lock.database.operationDao()
        // The query result is cast to a nullable PendingOperation, so when no row exists for
        // operationId the stage is null and the method returns at the null check.
        var stage = (CursorColumns.runQuery(
            dao.db,
            true,
            false,
            SqlQueryTask(operationId, dao, 13)
        ) as PendingOperation?)?.stage
        if (stage != OperationStage.INTENT_RECORDED) {
            // Only an unverified target may still discard an intent that got past recording.
            stage = stage.takeIf {
                failure == FailureKind.TARGET_UNVERIFIED &&
                        it in setOf(
                    OperationStage.TARGET_MUTATED,
                    OperationStage.TARGET_VERIFIED,
                )
            }
        }
        // Example: failure SOURCE_CHANGED with stage TARGET_MUTATED maps to null here and the
        // intent is kept; TARGET_UNVERIFIED with the same stage is discarded.
        if (stage == null) return
        // A false result from the lock is turned into an IllegalStateException, so the caller sees
        // that the intent is still stored.
        if (!lock.discardIntent(operationId, stage)) {
            error("recorded intent could not be discarded")
        }
    }

    /**
     * Resolves every field of the target from the remote item, the sync object, the existing
     * operation, the local record or a derived default, in an order that differs per field. Errors
     * raised while resolving fields occur before the try block, so they propagate without any
     * intent being discarded.
     */
    suspend fun syncItem(
        key: Cache,
        action: SyncAction,
        existing: PendingOperation?,
    ) {
        val syncObject: SyncObject? = syncObjectsByKey[key]
        val remoteItem: RemoteSyncItem? = remoteItemsByKey[key]
        val record: LocalRecord? = recordsByKey[key]
        val observations = DescriptorObservations(syncObject, remoteItem, record)
        // Series occurrences have no fallback to key.uid. With no remote item, sync object,
        // existing operation or record UID, they fail here.
        val uid: String =
            remoteItem?.remoteUid
                ?: if (syncObject != null) {
                    syncObject.remoteUid
                } else {
                    existing?.remoteUid
                        ?: record?.item?.uid()
                        ?: when (key.kind) {
                            ItemKind.EVENT, ItemKind.TASK -> key.uid
                            ItemKind.EVENT_SERIES_OCCURRENCE, ItemKind.TASK_SERIES_OCCURRENCE -> null
                        }
                        ?: error("series recovery requires a persisted remote UID")
                }
        // A sync object's collection URL must match a selected collection of the item's kind; an
        // unselected one is an error rather than a fall-through to the next source.
        val collection: CollectionRef =
            remoteItem?.collection
                ?: syncObject?.collectionUrl?.let { collectionUrl ->
                    selected.findCollection(
                        SyncValidation.toCollectionType(key.kind),
                        collectionUrl)
                        ?: error("sync object belongs to an unselected collection")
                }
                ?: record?.collection
                ?: existing?.href?.let { href ->
                    val collectionKind = SyncValidation.toCollectionType(key.kind)
                    // Exactly one selected collection of the right kind may prefix the pending
                    // href; zero or several matches both raise the error below.
                    val collections = selected.getCollections().filter {
                        it.kind == collectionKind && href.startsWith(ensureTrailingSlash(it.href))
                    }
                    collections.singleOrNull()
                        ?: error("pending operation belongs to an ambiguous or unselected collection")
                }
                ?: when (SyncValidation.toCollectionType(key.kind)) {
                    CollectionKind.EVENTS -> selected.events
                    CollectionKind.TASKS -> selected.tasks.single()
                }
        val href =
            if (remoteItem != null) remoteItem.href
            else if (syncObject != null) syncObject.href
            else existing?.href ?: run {
                val collectionUrl = collection.href.toHttpUrl()
                val resourceUrl =
                    if (key.kind == ItemKind.TASK || key.kind == ItemKind.TASK_SERIES_OCCURRENCE) {
                        require(uid.isNotBlank()) { "uid must not be blank" }
                        val resourceBuilder = collectionUrl.newBuilder()
                        resourceBuilder.query(null)
                        resourceBuilder.addPathSegment(uid + ".ics")
                        resourceBuilder.build()
                    } else {
                        // Event names are "sncd-" plus 64 lowercase hex characters plus ".ics", so
                        // the same UID always yields the same resource name.
                        require(uid.isNotBlank()) { "uid must not be blank" }
                        // Event resources are named after the SHA-256 of the UID; the UID bytes are cleared afterwards.
                        val bytes = uid.toByteArray(StandardCharsets.UTF_8)
                        val digestHex = try {
                            val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
                            // "%02x" prints each byte, negative ones included, as exactly two hex
                            // digits, so the 32-byte digest gives 64 characters.
                            digest.joinToString("") { "%02x".format(it) }
                        } finally {
                            bytes.fill(0)
                        }
                        val resourceBuilder = collectionUrl.newBuilder()
                        resourceBuilder.query(null)
                        resourceBuilder.addPathSegment("sncd-" + digestHex + ".ics")
                        resourceBuilder.build()
                    }
                resourceUrl.toString()
            }
        // Without a stored policy, plain events and tasks sync both ways, and series occurrences
        // fall back to REMOTE_ONLY_SERIES.
        val policy: ConflictPolicy =
            if (remoteItem != null) remoteItem.policy
            else if (syncObject != null) syncObject.policy
            else existing?.policy ?: record?.policy ?: when (key.kind) {
                ItemKind.EVENT,
                ItemKind.TASK,
                    -> ConflictPolicy.BIDIRECTIONAL
                ItemKind.EVENT_SERIES_OCCURRENCE,
                ItemKind.TASK_SERIES_OCCURRENCE,
                    -> ConflictPolicy.REMOTE_ONLY_SERIES
            }
        val target = TargetRef(key, policy, collection, href, uid)
        val observedRecord = observations.record
        val observedObject = observations.syncObject
        // The local ref prefers the observed record, then the sync object, then the existing
        // operation's target ref before its source ref, and only then derives one from key and
        // uid.
        val localRef =
            observedRecord?.localRef
                ?: if (observedObject != null) observedObject.localRef
                else existing?.targetLocalRef ?: existing?.localRef ?: localRefFor(key, uid)
        val sequence: Long? =
            if (observedRecord != null) observedRecord.sequence
            else observedObject?.sequence ?: existing?.sequence
        val observedRemote = observations.remoteItem
        // When fresh content is observed, the fingerprint is recomputed from it (remote first,
        // then the record); only without content does a stored fingerprint carry over.
        val fingerprint: String? =
            if (observedRemote != null) {
                ContentHash.of(observedRemote.item)
            } else {
                val recordItem = observedRecord?.item
                if (recordItem != null) ContentHash.of(recordItem)
                else observedObject?.fingerprint ?: existing?.fingerprint
            }
        val resolved = ResolvedFields(localRef, sequence, fingerprint)
        val context = SyncContext(this, target, resolved, observations)
        // An existing operation keeps its own type, whatever the action. RefreshLocal becomes an
        // insert when there is no record or the record still needs inserting. Any other action
        // throws before an intent is built.
        val type: OperationType = existing?.type ?: when (action) {
            CreateLocalOp.INSTANCE -> OperationType.REMOTE_TO_LOCAL_INSERT
            ApplyRemoteAction.INSTANCE -> OperationType.REMOTE_TO_LOCAL_UPDATE
            RefreshLocal.INSTANCE -> (if (record == null || record.needsInsert) OperationType.REMOTE_TO_LOCAL_INSERT else OperationType.REMOTE_TO_LOCAL_UPDATE)
            TombstoneLocal.INSTANCE -> OperationType.REMOTE_TO_LOCAL_TOMBSTONE
            CreateRemote.INSTANCE -> OperationType.LOCAL_TO_REMOTE_CREATE
            PutRemote.INSTANCE -> OperationType.LOCAL_TO_REMOTE_PUT
            DeleteRemote.INSTANCE -> OperationType.LOCAL_TO_REMOTE_DELETE
            else -> error("non-executable sync action")
        }
        val contextObject = context.syncObject
        val contextKey = context.key
        val contextRemote = context.remoteItem
        // Replaying an existing operation resets it to INTENT_RECORDED but keeps its original
        // creation time.
        val operation: PendingOperation =
            if (existing != null) {
                existing.withStage(OperationStage.INTENT_RECORDED, existing.createdAt)
            } else {
                // For types that isRemoteOperation accepts, the source state comes from the local
                // record; otherwise it comes from the remote item. Either way it falls back to the
                // absent marker for this key.
                val sourceState =
                    if (SharedUtils.isRemoteOperation(type)) {
                        val contextRecord = context.record
                        if (contextRecord != null) {
                            contextRecord.state ?: StateKeys.absent(contextKey)
                        } else {
                            StateKeys.absent(contextKey)
                        }
                    } else if (contextRemote != null) {
                        contextRemote.state
                    } else {
                        StateKeys.absent(contextKey)
                    }
                // Tombstones and remote deletes have no target state, and that null later marks
                // the persisted state as deleted.
                val targetState =
                    if (type != OperationType.REMOTE_TO_LOCAL_TOMBSTONE &&
                        type != OperationType.LOCAL_TO_REMOTE_DELETE
                    ) sourceState else null
                val now = clock.instant()
                // The id is built only from account, kind and uid, so each item has one operation
                // id, which discardRecordedIntent uses to find the row.
                val operationId = StateKeys.compose("operation", accountId, contextKey.kind.name, contextKey.uid)
                // PUT and DELETE need a baseline ETag and prefer the sync object's; other types
                // prefer the remote item's and may carry none.
                val etag =
                    when (type) {
                        OperationType.LOCAL_TO_REMOTE_PUT,
                        OperationType.LOCAL_TO_REMOTE_DELETE,
                            ->
                            contextObject?.etag ?: contextRemote?.etag
                                ?: error("remote mutation requires a baseline ETag")

                        else ->
                            contextRemote?.etag ?: contextObject?.etag
                    }
                // Event creation uses the UID as target local ref, and a local insert derives a
                // fresh ref; all other types keep the resolved local ref.
                val targetLocalRef =
                    if (type == OperationType.LOCAL_TO_REMOTE_CREATE && contextKey.kind == ItemKind.EVENT) {
                        context.uid
                    } else if (type ==
                        OperationType.REMOTE_TO_LOCAL_INSERT
                    ) {
                        localRefFor(contextKey, context.uid)
                    } else {
                        context.localRef
                    }
                PendingOperation(
                    operationId,
                    accountId,
                    contextKey.kind,
                    contextKey.uid,
                    context.policy,
                    type,
                    sourceState,
                    targetState,
                    etag,
                    context.href,
                    context.localRef,
                    targetLocalRef,
                    context.sequence,
                    OperationStage.INTENT_RECORDED,
                    now,
                    now,
                    context.uid,
                    context.fingerprint,
                )
            }
        // The state saved with the plan mirrors the operation: deleted when there is no target
        // state, with no ETag in that case, and an id reused from the sync object or composed from
        // account, kind and uid.
        val deleted = operation.targetState == null
        val stateId = contextObject?.id
            ?: StateKeys.compose("state", accountId, contextKey.kind.name, contextKey.uid)
        val stateEtag =
            if (!deleted) {
                contextRemote?.etag ?: contextObject?.etag
            } else {
                null
            }
        // The operation's target local ref wins, so after a local insert or event creation the
        // state points at the new ref.
        val stateLocalRef = operation.targetLocalRef ?: context.localRef
        val targetState = operation.targetState
        val updatedAt = clock.instant()
        val stateFingerprint = operation.fingerprint ?: context.fingerprint
        val state =
            SyncObject(
                stateId,
                accountId,
                contextKey.kind,
                contextKey.uid,
                context.policy,
                context.collection.href,
                context.href,
                context.uid,
                stateEtag,
                stateLocalRef,
                context.sequence,
                targetState,
                targetState,
                deleted,
                updatedAt,
                stateFingerprint,
            )
        // The trailing integer argument of MutationStep and of VerificationStep is swapped between
        // the two directions that isRemoteOperation separates.
        val apply =
            if (SharedUtils.isRemoteOperation(type)) MutationStep(context, type, operation, 1)
            else MutationStep(context, type, operation, 0)
        val verify =
            if (SharedUtils.isRemoteOperation(type)) VerificationStep(context, 0)
            else VerificationStep(context, 1)
        val onFailure = FailureHandler(type, context, this, 5)
        val plan = MutationPlan(action, operation, state, verify, apply, onFailure)
        // Only the three listed exception types discard the intent and become
        // PlannedSyncException. Other IllegalStateExceptions are rethrown unchanged with the
        // intent kept, and other exception types are not caught here.
        try {
            resolver.execute(plan)
        } catch (e: IllegalStateException) {
            val failure = when (e) {
                is PreconditionFailedException -> FailureKind.PRECONDITION_CONFLICT
                is SourceChangedException -> FailureKind.SOURCE_CHANGED
                is TargetUnverifiedException -> FailureKind.TARGET_UNVERIFIED
                else -> throw e
            }
            // If discarding throws, that exception propagates instead of the PlannedSyncException.
            discardRecordedIntent(operation.id, failure)
            throw PlannedSyncException(key, failure, e)
        }
    }

    /**
     * Replays stored operations and returns one failure per planned failure, in execution order;
     * an empty list returns an empty list.
     */
    suspend fun syncBatch(
        list: List<PendingOperation>,
    ): List<SyncExecutionFailure> {
        // Deletions and tombstones run first, then updates, then inserts and creates. sortedBy is
        // stable, so operations of the same rank keep their input order.
        val failures = list.sortedBy {
            when (it.type) {
                OperationType.REMOTE_TO_LOCAL_TOMBSTONE,
                OperationType.LOCAL_TO_REMOTE_DELETE,
                    -> 0

                OperationType.REMOTE_TO_LOCAL_UPDATE,
                OperationType.LOCAL_TO_REMOTE_PUT,
                    -> 1

                OperationType.REMOTE_TO_LOCAL_INSERT,
                OperationType.LOCAL_TO_REMOTE_CREATE,
                    -> 2
            }
        }.mapNotNull {
            // An operation from another account throws IllegalArgumentException, which is not
            // caught and aborts the rest of the batch.
            require(it.accountId == accountId)
            try {
                // Passing the operation as existing makes its stored type, href and refs take
                // precedence over whatever the mapped action alone would derive.
                syncItem(
                    Cache(it.kind, it.uid),
                    when (it.type) {
                        OperationType.REMOTE_TO_LOCAL_INSERT -> CreateLocalOp.INSTANCE
                        OperationType.REMOTE_TO_LOCAL_UPDATE -> ApplyRemoteAction.INSTANCE
                        OperationType.REMOTE_TO_LOCAL_TOMBSTONE -> TombstoneLocal.INSTANCE
                        OperationType.LOCAL_TO_REMOTE_CREATE -> CreateRemote.INSTANCE
                        OperationType.LOCAL_TO_REMOTE_PUT -> PutRemote.INSTANCE
                        OperationType.LOCAL_TO_REMOTE_DELETE -> DeleteRemote.INSTANCE
                    },
                    it,
                )
                null
            } catch (e: PlannedSyncException) {
                // Only PlannedSyncException is collected; any other exception from syncItem stops
                // the batch and discards the failures gathered so far.
                SyncExecutionFailure(e.plan, e.action)
            }
        }
        return failures
    }

    /**
     * These helpers use no instance state. Remote values are typed Any, and only a
     * PresentRemoteObject counts as present; any other value takes the gone branch.
     */
    companion object {
        /** The state of the tablet copy: its content hash under the item's UID, or UNSET when it is gone. */
        fun localTargetState(snapshot: LocalSnapshot?, key: Cache): TargetState =
            if (snapshot == null || snapshot.deleted) UNSET else PresentTargetState(snapshot.semanticHash, key.uid)

        /** The state of the server copy as just fetched: its content hash, or UNSET when it is gone. */
        fun remoteTargetState(remote: Any, key: Cache): TargetState =
            if (remote is PresentRemoteObject) PresentTargetState(remote.key, key.uid) else UNSET

        /** The state hash of the server copy as an operation records it (the absent marker when gone). */
        fun buildState(remote: Any, key: Cache): String =
            if (remote is PresentRemoteObject) remote.key else StateKeys.absent(key)
    }
}
