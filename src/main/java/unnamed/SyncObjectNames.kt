/*
 * Type aliases and read-only extension properties give SyncObjectEntity's stored columns the
 * shorter names other sync code reads. Each getter returns one field unchanged, and no value is
 * stored or converted here.
 */
package unnamed

// The names the Kotlin sync code uses for SyncObjectEntity, and its named copy.

typealias SyncObject = SyncObjectEntity
/**
 * Baseline and SyncObject are both aliases of SyncObjectEntity, so values pass between them
 * without conversion.
 */
typealias Baseline = SyncObjectEntity

val SyncObjectEntity.kind: ChangeType get() = type
/**
 * Same value as kind: both properties read type.
 */
val SyncObjectEntity.itemType: ChangeType get() = type
val SyncObjectEntity.uid: String get() = objectKey
val SyncObjectEntity.href: String get() = remoteHref
val SyncObjectEntity.etag: String? get() = remoteEtag
val SyncObjectEntity.localRef: String? get() = providerId
val SyncObjectEntity.sequence: Long? get() = providerRowId
val SyncObjectEntity.fingerprint: String? get() = componentShape
val SyncObjectEntity.remoteHash: String? get() = baselineRemoteHash
val SyncObjectEntity.localHash: String? get() = baselineLocalHash
val SyncObjectEntity.deleted: Boolean get() = tombstoned
val SyncObjectEntity.direction: ConflictPolicy get() = policy
val SyncObjectEntity.url: String get() = collectionUrl
