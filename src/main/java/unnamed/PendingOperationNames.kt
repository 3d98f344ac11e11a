/*
 * Maps PendingOperation's fields to the names the Kotlin sync code reads; each getter returns one
 * field, so aliases of the same field always agree.
 */
package unnamed

import java.time.Instant

// The names the Kotlin sync code uses for PendingOperation, and its named copy.

val PendingOperation.type: OperationType get() = operationType
/**
 * changeType and objectType both read kind, as href and remoteHref both read targetRemoteHref.
 */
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

/**
 * Passes this operation, the new stage and the time to PendingOperation.copyWithStage and returns
 * its result.
 */
fun PendingOperation.withStage(stage: OperationStage, at: Instant): PendingOperation =
    PendingOperation.copyWithStage(this, stage, at)
