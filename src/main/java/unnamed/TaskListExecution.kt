package unnamed

import androidx.room.withTransaction
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.time.Clock
import java.time.Instant

// TaskListSyncResolver's pending-operation role (CalendarSyncer builds it with the lock, a
// TargetMutator, its settings and the clock): the resumable INTENT_RECORDED -> TARGET_MUTATED ->
// TARGET_VERIFIED steps. Kept apart from the class, so the class builds without the item-sync
// types (ExecutionCommand, SyncWorker3, TokenProvider) these steps read.

    suspend fun TaskListSyncResolver.verifyMutation(command: ExecutionCommand, operation: PendingOperation): PendingOperation {
        // A failed read becomes TargetVerificationException, so callers handle one failure type
        // for "the target does not hold the mutation".
        val state = try {
            command.probe.read()
        } catch (_: TargetStateException) {
            throw TargetVerificationException()
        }
        TargetMutator.verify(operation, state)
        advanceStage(operation, OperationStage.TARGET_VERIFIED)
        return reloadOperation(operation.id)
    }

    suspend fun TaskListSyncResolver.advanceStage(
        operation: PendingOperation,
        target: OperationStage,
    ) {
        // Compare-and-set on the stage: the store advances only if the row is still at
        // operation.stage. A concurrent advance makes this return false and the check below throw.
        val advanced = (first as SyncRepository).advanceIntentStage(
            operation.id,
            operation.stage,
            target,
            (fourth as Clock).instant(),
        )
        check(advanced) { "pending operation stage did not advance" }
    }

    suspend fun TaskListSyncResolver.isAlreadyApplied(command: ExecutionCommand): Boolean {
        val operation = command.operation
        val stored = (first as SyncRepository).database.baselineDao()
            .find(operation.accountId, operation.objectType, operation.objectKey)
            ?: return false
        val expected = command.baseline
        // syncedAt is copied over from the expected baseline, so only a difference in the other
        // fields counts. A later sync time alone does not make the operation unapplied.
        if (stored.copy(syncedAt = expected.syncedAt) != expected) {
            return false
        }
        return try {
            val state = command.probe.read()
            TargetMutator.verify(command.operation, state)
            true
        } catch (_: TargetVerificationException) {
            false
        }
    }

    suspend fun TaskListSyncResolver.recordIntent(command: ExecutionCommand): PendingOperation? {
        val store = first as SyncRepository
        val operation = command.operation
        val recorded = store.database.pendingOperationDao().findById(operation.id)
        if (recorded != null) {
            // A stored intent may differ from the command only in stage and stageChangedAt. Any
            // other difference means the same id now describes a different mutation, and this
            // throws IllegalArgumentException.
            require(
                recorded.copy(stage = operation.stage, stageChangedAt = operation.stageChangedAt) == operation,
            ) { "pending operation intent changed" }
            return recorded
        }
        if (isAlreadyApplied(command)) {
            return null
        }
        store.database.pendingOperationDao().insert(operation)
        // Read back after the insert so callers get the row as the database stored it.
        return checkNotNull(store.database.pendingOperationDao().findById(operation.id)) {
            "recorded intent cannot be read back"
        }
    }

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    suspend fun TaskListSyncResolver.execute(command: ExecutionCommand): ExecutionResult {
        val plan = command.plan
        val operation = command.operation
        val action = plan.remoteAction
        // A remote action is allowed only under the bidirectional policy. Operations without one,
        // such as local-side work, pass under any policy.
        require(action == null || operation.syncPolicy == ConflictPolicy.BIDIRECTIONAL) {
            "remote mutation forbidden for remote-only policy"
        }
        // Only the three REMOTE_ kinds map to an action. Every other kind must come with a null
        // remoteAction, otherwise the require below fails.
        val expected = when (operation.operationType) {
            OperationType.LOCAL_TO_REMOTE_CREATE -> RemoteAction.CREATE
            OperationType.LOCAL_TO_REMOTE_PUT -> RemoteAction.UPDATE
            OperationType.LOCAL_TO_REMOTE_DELETE -> RemoteAction.DELETE
            else -> null
        }
        require(action == expected) { "action and operation target must match" }
        val recorded = (first as SyncRepository).database.pendingOperationDao().findById(operation.id)
        // With no stored intent, an operation whose effect is already in the baseline and on the
        // target finishes without writing anything.
        if (recorded == null && isAlreadyApplied(command)) {
            return ExecutionResult.ALREADY_COMMITTED
        }
        return advance(command, recorded)
    }

    /**
     * Resumable state machine: INTENT_RECORDED, then TARGET_MUTATED, then TARGET_VERIFIED. Each
     * step reloads the stored operation, so a run that stopped part way resumes at the persisted
     * stage and never repeats a finished step.
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    suspend fun TaskListSyncResolver.advance(command: ExecutionCommand, recorded: PendingOperation?): ExecutionResult {
        // With no stored intent, the target must still match the fingerprint the operation was
        // planned against. Otherwise the plan is stale and TargetStateException stops it before
        // anything is recorded.
        if (recorded == null) {
            if (command.fingerprintSource.current() != command.operation.fingerprint) {
                throw TargetStateException()
            }
        } else if (recorded.stage == OperationStage.INTENT_RECORDED) {
            // The target changed since the intent was recorded; accept it only if it already holds the mutation.
            if (command.fingerprintSource.current() != command.operation.fingerprint) {
                try {
                    val state = command.probe.read()
                    TargetMutator.verify(recorded, state)
                } catch (_: TargetVerificationException) {
                    throw TargetStateException()
                }
            }
        }

        // A null result means the baseline and target already reflect this operation, so nothing
        // is recorded or mutated.
        var current = recordIntent(command) ?: return ExecutionResult.ALREADY_COMMITTED
        if (current.stage == OperationStage.INTENT_RECORDED) {
            current = mutateTarget(command, current)
        }
        if (current.stage == OperationStage.TARGET_MUTATED) {
            current = verifyMutation(command, current)
        }
        // verifyMutation is the only step that leaves TARGET_MUTATED, so any other stage here
        // means the stored row was changed outside this flow.
        check(current.stage == OperationStage.TARGET_VERIFIED) { "unexpected pending operation stage" }
        // Checked again even when the stage was already TARGET_VERIFIED on entry, because the
        // target may have changed since an earlier run verified it.
        verifyTarget(command, current)

        // Reconciliation may fill in other fields, but the identity fields checked below must
        // equal the baseline's, or the wrong row would be overwritten.
        val reconciled = command.session.reconcileIdentity(current, command.baseline)
        val baseline = command.baseline
        require(reconciled.id == baseline.id) { "identity reconciliation changed baseline id" }
        require(reconciled.accountId == baseline.accountId) { "identity reconciliation changed account" }
        require(reconciled.objectType == baseline.objectType) { "identity reconciliation changed object type" }
        require(reconciled.objectKey == baseline.objectKey) { "identity reconciliation changed object key" }
        require(reconciled.syncPolicy == baseline.syncPolicy) { "identity reconciliation changed sync policy" }
        require(reconciled.collection == baseline.collection) { "identity reconciliation changed collection" }
        require(reconciled.remoteHref == baseline.remoteHref) { "identity reconciliation changed remote href" }
        require(reconciled.remoteUid == baseline.remoteUid) { "identity reconciliation changed remote uid" }

        val store = first as SyncRepository
        val operationId = current.id
        // The baseline write and the operation delete share a transaction. A crash cannot leave a
        // new baseline with a live operation, or a deleted operation with the old baseline.
        store.database.withTransaction {
            store.database.baselineDao().upsert(reconciled)
            store.database.pendingOperationDao().delete(operationId)
        }
        return ExecutionResult.COMPLETED
    }

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    suspend fun TaskListSyncResolver.mutateTarget(
        command: ExecutionCommand,
        operation: PendingOperation,
    ): PendingOperation {
        (second as TargetMutator).mutate(operation, command.probe)
        advanceStage(operation, OperationStage.TARGET_MUTATED)
        return reloadOperation(operation.id)
    }

    suspend fun TaskListSyncResolver.verifyTarget(command: ExecutionCommand, operation: PendingOperation) {
        val state = try {
            command.probe.read()
        } catch (_: TargetStateException) {
            throw TargetVerificationException()
        }
        TargetMutator.verify(operation, state)
    }

    suspend fun TaskListSyncResolver.reloadOperation(id: String): PendingOperation =
        checkNotNull((first as SyncRepository).database.pendingOperationDao().findById(id)) {
            "pending operation disappeared"
        }

/** Outcome of one pending operation: done now, or found already done. */
enum class ExecutionResult { COMPLETED, ALREADY_COMMITTED }

/** The CalDAV write a local-to-remote operation makes. */
enum class RemoteAction { CREATE, UPDATE, DELETE }

/** The target no longer matches what the operation was planned against. */
typealias TargetStateException = SourceChangedException

/** The target does not hold the operation's mutation. */
typealias TargetVerificationException = TargetUnverifiedException

/** Writes an operation to its target (slot second of the pending-operation role). */
interface TargetMutator {
    suspend fun mutate(operation: PendingOperation, probe: SyncWorker3)

    companion object {
        /** The target must hold what the operation writes: its target hash, or nothing for a removal. */
        fun verify(operation: PendingOperation, state: TargetState) {
            val held = (state as? PresentTargetState)?.semanticHash
            if (held != operation.targetHash) throw TargetVerificationException()
        }
    }
}

/** CalendarSyncer's mutator: the command's own step makes the write. */
class ResolverJournal : TargetMutator {
    override suspend fun mutate(operation: PendingOperation, probe: SyncWorker3) = probe.process()
}

// The names the steps above read on ExecutionCommand (built as MutationPlan(action, operation,
// state, verify, apply, onFailure)) and on the entities.
val ExecutionCommand.plan: ServiceHolder get() = action
val ExecutionCommand.probe: SyncWorker3 get() = policy
val ExecutionCommand.fingerprintSource: TokenProvider get() = objectKey
val ExecutionCommand.session: ExecutionCommand get() = this

val ServiceHolder.remoteAction: RemoteAction?
    get() = when (this) {
        is CreateRemote -> RemoteAction.CREATE
        is PutRemote -> RemoteAction.UPDATE
        is DeleteRemote -> RemoteAction.DELETE
        else -> null
    }

/** What the step's target holds now (local store for kind 0, CalDAV otherwise). */
suspend fun SyncWorker3.read(): TargetState = targetState() as TargetState

/** The fingerprint of the item as the sync context resolved it. */
fun TokenProvider.current(): String? = owner.fingerprint

/** The baseline this command writes once its target is verified. */
fun ExecutionCommand.reconcileIdentity(operation: PendingOperation, expected: SyncObjectEntity): SyncObjectEntity =
    expected.copy(syncedAt = operation.updatedAt)

val SyncObjectEntity.syncedAt: Instant? get() = lastSuccessfulSync
val SyncObjectEntity.objectType: ChangeType get() = type
val SyncObjectEntity.syncPolicy: ConflictPolicy get() = policy
val SyncObjectEntity.collection: String get() = collectionUrl

fun SyncObjectEntity.copy(syncedAt: Instant? = lastSuccessfulSync) = SyncObjectEntity(
    id, accountId, type, objectKey, policy, collectionUrl, remoteHref, remoteUid, remoteEtag,
    providerId, providerRowId, baselineRemoteHash, baselineLocalHash, tombstoned, syncedAt, componentShape,
)

fun PendingOperation.copy(stage: OperationStage = this.stage, stageChangedAt: Instant = updatedAt): PendingOperation =
    PendingOperation.copyWithStage(this, stage, stageChangedAt)

/** Slot third of CalendarSyncer's resolver; no step of this role reads it. */
enum class ResolverSettings { DEFAULT }
