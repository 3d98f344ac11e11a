package unnamed

// The names the Kotlin sync code uses for ConflictEntity, and its named copy.

typealias SyncConflict = ConflictEntity
typealias ConflictRecord = ConflictEntity

val ConflictEntity.kind: ChangeType get() = type
val ConflictEntity.uid: String get() = objectKey
val ConflictEntity.fields: List<*> get() = divergentFields
