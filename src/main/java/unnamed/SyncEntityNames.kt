package unnamed

import java.time.Instant

// The names the Kotlin sync code reads on the Java entities, and their named copies.

val SyncObjectEntity.kind: ChangeType get() = type
val SyncObjectEntity.itemType: ChangeType get() = type
val SyncObjectEntity.uid: String get() = objectKey
val SyncObjectEntity.href: String? get() = remoteHref
val SyncObjectEntity.etag: String? get() = remoteEtag
val SyncObjectEntity.localRef: String? get() = providerId
val SyncObjectEntity.sequence: Long? get() = providerRowId
val SyncObjectEntity.fingerprint: String? get() = componentShape
val SyncObjectEntity.remoteHash: String? get() = baselineRemoteHash
val SyncObjectEntity.localHash: String? get() = baselineLocalHash
val SyncObjectEntity.deleted: Boolean get() = tombstoned
val SyncObjectEntity.direction: ConflictPolicy get() = policy
val SyncObjectEntity.url: String get() = collectionUrl

val PendingOperation.type: OperationType get() = operationType
val PendingOperation.changeType: ChangeType get() = kind
val PendingOperation.objectType: ChangeType get() = kind
val PendingOperation.uid: String get() = objectKey
val PendingOperation.href: String get() = targetRemoteHref
val PendingOperation.remoteHref: String get() = targetRemoteHref
val PendingOperation.etag: String? get() = expectedRemoteEtag
val PendingOperation.localRef: String? get() = originalProviderId
val PendingOperation.targetLocalRef: String? get() = intendedProviderId
val PendingOperation.sequence: Long? get() = providerRowId
val PendingOperation.fingerprint: String? get() = componentShape
val PendingOperation.targetState: String? get() = targetHash
val PendingOperation.expectedHash: String? get() = sourceHash
val PendingOperation.syncPolicy: ConflictPolicy get() = policy
val PendingOperation.state: OperationStage get() = stage
val PendingOperation.createdAt: Instant get() = startedAt
val PendingOperation.stageChangedAt: Instant get() = updatedAt

fun PendingOperation.withStage(stage: OperationStage, at: Instant): PendingOperation =
    PendingOperation.copyWithStage(this, stage, at)

val AccountEntity.status: SyncPhase2 get() = bootstrapStatus
val AccountEntity.state: SyncPhase2 get() = bootstrapStatus
val AccountEntity.url: String get() = serverUrl
val AccountEntity.secretId: String get() = id
val AccountEntity.calendarName: String? get() = eventCollectionName
val AccountEntity.taskListName: String? get() = taskCollectionName

fun AccountEntity.copy(
    eventCollectionUrl: String = this.eventCollectionUrl,
    taskCollectionUrl: String = this.taskCollectionUrl,
    eventSyncToken: String? = this.eventSyncToken,
    taskSyncToken: String? = this.taskSyncToken,
    bootstrapStatus: SyncPhase2 = this.bootstrapStatus,
    authenticationStatus: AuthType = this.authenticationStatus,
    updatedAt: Instant = this.updatedAt,
    eventCollectionName: String? = this.eventCollectionName,
    taskCollectionName: String? = this.taskCollectionName,
) = AccountEntity(
    id, serverUrl, username, eventCollectionUrl, taskCollectionUrl, eventSyncToken, taskSyncToken,
    bootstrapStatus, authenticationStatus, createdAt, updatedAt, eventCollectionName, taskCollectionName,
)

val ConflictEntity.kind: ChangeType get() = type
val ConflictEntity.uid: String get() = objectKey
val ConflictEntity.fields: List<*> get() = divergentFields

val TaskListMapping.title: String get() = displayName
val TaskListMapping.localListId: String get() = providerListId
val TaskListMapping.remoteListId: String? get() = collectionUrl
val TaskListMapping.creationPath: String? get() = creationPathSegment
val TaskListMapping.status: TaskListState get() = state

fun TaskListMapping.copy(
    collectionUrl: String? = this.collectionUrl,
    displayName: String = this.displayName,
    syncToken: String? = this.syncToken,
    state: TaskListState = this.state,
    creationPathSegment: String? = this.creationPathSegment,
    confirmedAt: Instant? = this.confirmedAt,
    updatedAt: Instant = this.updatedAt,
    title: String = displayName,
) = TaskListMapping(
    id, accountId, providerListId, collectionUrl, title, syncToken, state, creationPathSegment,
    confirmedAt, createdAt, updatedAt,
)

val TaskListRenameConflictEntity.localTitle: String? get() = localName
val TaskListRenameConflictEntity.remoteTitle: String? get() = remoteName
val TaskListRenameConflictEntity.resolutionDetail: String? get() = resolutionContentFingerprint
val TaskListRenameConflictEntity.createdAt: Instant get() = detectedAt

fun SyncRun.copy(
    status: SyncRunStatus = this.status,
    phase: SyncPhase = this.phase,
    finishedAt: Instant? = this.finishedAt,
    processed: Int = this.processed,
    total: Int = this.total,
    createdLocal: Int = this.createdLocal,
    updatedLocal: Int = this.updatedLocal,
    deletedLocal: Int = this.deletedLocal,
    createdRemote: Int = this.createdRemote,
    updatedRemote: Int = this.updatedRemote,
    deletedRemote: Int = this.deletedRemote,
    conflicts: Int = this.conflicts,
    skipped: Int = this.skipped,
    errorCategoryHashes: List<String> = this.errorCategoryHashes,
    unchanged: Int = this.unchanged,
    failed: Int = this.failed,
) = SyncRun(
    id, accountId, trigger, status, phase, startedAt, finishedAt, processed, total, createdLocal,
    updatedLocal, deletedLocal, createdRemote, updatedRemote, deletedRemote, conflicts, skipped,
    errorCategoryHashes, unchanged, failed,
)
