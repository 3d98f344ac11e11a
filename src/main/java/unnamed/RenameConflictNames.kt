package unnamed

import java.time.Instant

// The names the Kotlin sync code uses for TaskListRenameConflictEntity, and its named copy.

val TaskListRenameConflictEntity.localTitle: String? get() = localName
val TaskListRenameConflictEntity.remoteTitle: String? get() = remoteName
val TaskListRenameConflictEntity.resolutionDetail: String? get() = resolutionContentFingerprint
val TaskListRenameConflictEntity.createdAt: Instant get() = detectedAt
