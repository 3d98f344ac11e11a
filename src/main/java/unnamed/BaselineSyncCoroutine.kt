/*
 * Commits a verified baseline for one pending operation. It first loads the operation and checks
 * that its state is TARGET_VERIFIED and that its account, kind and object key match the baseline.
 * It then checks the baseline against the operation's type: deletes need a tombstone, and other
 * kinds need a matching hash. Next it inserts or updates the baseline row, reads it back to
 * confirm it equals the input, and deletes the pending operation last. A failed require throws
 * IllegalArgumentException and a failed check throws IllegalStateException, both before that
 * delete.
 */
package unnamed

/** The sync state store of the engine: SyncRepository. */
typealias SyncStateRepository = SyncRepository

suspend fun SyncStateRepository.commitBaseline(
    operationId: String,
    baseline: SyncObjectEntity,
) {
    val baselineId = baseline.id
    val objectKey = baseline.objectKey
    val type = baseline.type
    val accountId = baseline.accountId
    val pendingDao = database.pendingOperationDao()
    val operation =
        pendingDao.findById(operationId)
            ?: error(
                "pending operation does not exist",
            )
    val targetHash = operation.targetHash
    val operationType =
        operation.operationType
    require(operation.state == OperationState.TARGET_VERIFIED) {
        "target must be verified before baseline commit"
    }
    require(operation.accountId == accountId) {
        "intent account does not match baseline"
    }
    require(operation.kind == type) {
        "intent type does not match baseline"
    }
    require(operation.objectKey == objectKey) {
        "intent object key does not match baseline"
    }
    // For example, a LOCAL_TO_REMOTE_PUT compares remoteHash with targetHash. Any kind not listed
    // falls through to the localHash comparison.
    when (operationType) {
        OperationKind.REMOTE_TO_LOCAL_TOMBSTONE,
        OperationKind.LOCAL_TO_REMOTE_DELETE -> {
            require(baseline.deleted) {
                "delete result must be tombstoned"
            }
        }
        OperationKind.LOCAL_TO_REMOTE_CREATE,
        OperationKind.LOCAL_TO_REMOTE_PUT -> {
            require(baseline.remoteHash == targetHash) {
                "verified remote baseline does not match target hash"
            }
        }
        else -> {
            require(baseline.localHash == targetHash) {
                "verified local baseline does not match target hash"
            }
        }
    }
    val existing =
        database.baselineDao()
            .find(
                accountId,
                type,
                objectKey,
            )
    // A row is looked up by accountId, type and objectKey. When none exists the baseline is
    // inserted, otherwise the existing row is updated.
    if (existing == null) {
        val baselineDao = database.baselineDao()
        baselineDao.insert(baseline)
    } else {
        // An existing row must keep the same id, so the update targets the row that was found.
        require(existing.id == baselineId) {
            "baseline row id changed for existing object"
        }
        val baselineDao = database.baselineDao()
        val updatedRows =
            baselineDao.update(baseline)
        // update returns an affected-row count, and anything other than exactly one is rejected.
        check(updatedRows.toInt() == 1) {
            "baseline update did not affect one row"
        }
    }
    val persistedBaseline =
        database.baselineDao().findById(baselineId)
    // Equality is decided by SyncObjectEntity's equals applied to the re-read row.
    check(persistedBaseline == baseline) {
        "verified baseline was not persisted exactly"
    }
    val operationDao = database.pendingOperationDao()
    val deletedRows =
        operationDao.delete(operationId)
    // A count other than one means the operation row was no longer present to delete.
    check(deletedRows.toInt() == 1) {
        "pending operation disappeared during commit"
    }
}
