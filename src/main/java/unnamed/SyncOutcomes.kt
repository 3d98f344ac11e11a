package unnamed

/** How a sync run ended, as the worker and the status screen see it. */
interface AccountStatus

typealias SyncOutcome = AccountStatus
typealias RunOutcome = AccountStatus

object SyncSucceeded : AccountStatus

object SyncPartiallyFailed : AccountStatus

/** Another run holds the sync lease. */
object SyncAlreadyRunning : AccountStatus

/** No account is set up. */
object SyncNotConfigured : AccountStatus

data class SyncBlocked(val accountId: String, val reason: BlockReason) : AccountStatus

enum class BlockReason { PROVIDER_SCHEMA }

/** A temporary failure: the run may be retried. */
data class NetworkErrorDetail(val reason: FailureReason) : AccountStatus

data class DetailedFailure(val detail: String, val reason: FailureReason) : AccountStatus

/** Result of running a block under the sync lease. */
sealed interface LockResult

object LockBusy : LockResult

class LockAcquired(val result: Any?) : LockResult

class SchemaCheckPassed

class SchemaCheckFailed

typealias AlreadyRunning = LockBusy
typealias Completed = LockAcquired

val LockAcquired.value: Any? get() = result

/** How resolving one conflict ended. */
sealed interface ConflictOutcome {
    object Resolved : ConflictOutcome

    object StillConflicted : ConflictOutcome
}
