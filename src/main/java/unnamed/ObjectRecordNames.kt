package unnamed

// Other names the Kotlin code uses for ObjectRecord.

typealias SyncFailureEntity = ObjectRecord
