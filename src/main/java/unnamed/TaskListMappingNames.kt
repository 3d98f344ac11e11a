/*
 * Gives TaskListMapping the property names the Kotlin sync code reads, as read-only aliases, plus
 * a copy that rebuilds it with chosen fields replaced.
 */
package unnamed

import java.time.Instant

// The names the Kotlin sync code uses for TaskListMapping, and its named copy.

typealias TaskListMappingEntity = TaskListMapping

val TaskListMapping.title: String get() = displayName
val TaskListMapping.localListId: String get() = providerListId
val TaskListMapping.remoteListId: String? get() = collectionUrl
val TaskListMapping.creationPath: String? get() = creationPathSegment
val TaskListMapping.status: TaskListState get() = state

/**
 * Only title and creationPath reach the constructor, so they override displayName and
 * creationPathSegment; id, accountId, providerListId and createdAt always carry over.
 */
fun TaskListMapping.copy(
    collectionUrl: String? = this.collectionUrl,
    displayName: String = this.displayName,
    syncToken: String? = this.syncToken,
    state: TaskListState = this.state,
    creationPathSegment: String? = this.creationPathSegment,
    confirmedAt: Instant? = this.confirmedAt,
    updatedAt: Instant = this.updatedAt,
    title: String = displayName,
    creationPath: String? = creationPathSegment,
) = TaskListMapping(
    id, accountId, providerListId, collectionUrl, title, syncToken, state, creationPath,
    confirmedAt, createdAt, updatedAt,
)
