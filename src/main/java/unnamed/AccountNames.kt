/*
 * Gives AccountEntity two more type names, read-only aliases for three of its fields, and a copy
 * with named arguments that rebuilds the entity through its full constructor.
 */
package unnamed

import java.time.Instant

// The names the Kotlin sync code uses for AccountEntity, and its named copy.

typealias Account = AccountEntity
typealias AccountRecord = AccountEntity
typealias SetupRecord = AccountEntity

val AccountEntity.status: SyncPhase2 get() = bootstrapStatus
val AccountEntity.url: String get() = serverUrl
val AccountEntity.secretId: String get() = id

/**
 * id, serverUrl, username and createdAt always come from the receiver; updatedAt keeps its old
 * value unless passed, so markReachable and setBootstrapStatus pass clock.instant() themselves.
 */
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
